package app.network;

import java.util.HashMap;
import java.util.Map;

import f1.p_2;
import g1.j_2;

/**
 * Form-encoded request with login credentials plus a separate "user" field.
 */
public class UserAccountRequest extends j_2
{
    public final String username;

    public final String password;

    public final String user;

    public UserAccountRequest(ApiClient host, int verb, String str, p_2.b_2 onSuccess, p_2.a_2 onError, String username, String password, String user)
    {
        super(verb, str, onSuccess, onError);
        this.username = username;
        this.password = password;
        this.user = user;
    }

    @Override
    public Map<String, String> j()
    {
        return v1.a_2.a("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public Map<String, String> k()
    {
        // "user" is its own key and is never taken from username.
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("user", user);
        return params;
    }
}
