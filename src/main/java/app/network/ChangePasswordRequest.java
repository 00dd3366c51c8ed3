package app.network;

import java.util.HashMap;
import java.util.Map;

import f1.p_2;
import g1.j_2;

/**
 * Form-encoded request that sends the current credentials together with a new password.
 */
public class ChangePasswordRequest extends j_2
{
    public final String username;

    public final String password;

    public final String newPassword;

    public ChangePasswordRequest(ApiClient host, int verb, String str, p_2.b_2 onSuccess, p_2.a_2 onError, String username, String password, String newPassword)
    {
        super(verb, str, onSuccess, onError);
        this.username = username;
        this.password = password;
        this.newPassword = newPassword;
    }

    @Override
    public Map<String, String> j()
    {
        return v1.a_2.a(
                "Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public Map<String, String> k()
    {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        // The new password goes out under the key "newpass", not "newPassword".
        params.put("newpass", newPassword);
        return params;
    }
}
