/*
 * Volley string request that sends a username, the current password and a new password as form
 * fields. The method, URL and result listeners come from the constructor. Volley calls getHeaders
 * and getParams itself while building the request, and the three values are fixed once the object
 * is built.
 */
package app.network;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import app.util.HeaderMaps;

public class ChangePasswordRequest extends StringRequest
{
    public final String username;

    public final String password;

    public final String newPassword;

    public ChangePasswordRequest(ApiClient host, int verb, String str, Response.Listener onSuccess, Response.ErrorListener onError, String username, String password, String newPassword)
    {
        super(verb, str, onSuccess, onError);
        this.username = username;
        this.password = password;
        this.newPassword = newPassword;
    }

    @Override
    public Map<String, String> getHeaders()
    {
        return HeaderMaps.of(
                "Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public Map<String, String> getParams()
    {
        // A fresh map is built on each call. The new password goes out under the key newpass.
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("newpass", newPassword);
        return params;
    }
}
