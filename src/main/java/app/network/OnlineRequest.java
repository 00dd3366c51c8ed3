/*
 * Reports a user as online. The constructor keeps a username and token, and getParams sends them
 * with "op" fixed at "set" as a form body that Volley builds on demand.
 */
package app.network;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import app.util.HeaderMaps;

/**
 * Form-encoded request that marks a user as online; "op" is fixed at "set".
 */
public class OnlineRequest extends StringRequest
{
    public final String username;

    /**
     * Sent under "token"; this request carries no password field.
     */
    public final String token;

    public OnlineRequest(ApiClient client, int method, String url,
                         Response.Listener onSuccess, Response.ErrorListener onError,
                         String username, String token)
    {
        super(method, url, onSuccess, onError);
        this.username = username;
        this.token = token;
    }

    @Override
    public Map<String, String> getHeaders()
    {
        return HeaderMaps.of("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public Map<String, String> getParams()
    {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("token", token);
        params.put("op", "set");
        return params;
    }
}
