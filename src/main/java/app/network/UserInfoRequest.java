/*
 * Volley string request that sends a username and password plus a separate user value as form
 * fields. The caller chooses the method, URL and listeners that receive the reply.
 */
package app.network;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import app.util.HeaderMaps;

public class UserInfoRequest extends StringRequest
{
    public final String username;

    public final String password;

    public final String user;

    public UserInfoRequest(ApiClient host, int verb, String str, Response.Listener onSuccess, Response.ErrorListener onError, String username, String password, String user)
    {
        super(verb, str, onSuccess, onError);
        this.username = username;
        this.password = password;
        this.user = user;
    }

    @Override
    public Map<String, String> getHeaders()
    {
        return HeaderMaps.of("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public Map<String, String> getParams()
    {
        // Volley reads this map when it builds the form body. Each key is the field's own name,
        // and the user value is sent beside the credentials.
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("user", user);
        return params;
    }
}
