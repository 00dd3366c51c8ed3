package app.network;

import java.util.HashMap;
import java.util.Map;

import f1.p_2;
import g1.j_2;

/**
 * Form-encoded request that carries a username and a password.
 */
public class LoginRequest4 extends j_2
{
    public final String username;

    public final String password;

    public LoginRequest4(ApiClient host, int verb, String str,
                         p_2.b_2 onSuccess, p_2.a_2 onError,
                         String username, String password)
    {
        super(verb, str, onSuccess, onError);
        this.username = username;
        this.password = password;
    }

    @Override
    public Map<String, String> j()
    {
        // The content type matches the flat key/value map that k() returns.
        return v1.a_2.a("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public Map<String, String> k()
    {
        // The keys are fixed wire names, and null values go into the map unchanged.
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        return params;
    }
}
