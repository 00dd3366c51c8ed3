/*
 * Builds a form post of two credentials; Volley calls getHeaders and getParams while sending and
 * hands the reply text or the failure to the listeners given to the constructor.
 */
package app.network;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import app.util.HeaderMaps;
import com.android.volley.toolbox.StringRequest;

/**
 * Login call sent as a form post carrying only the username and password fields.
 */
public class VersionCheckRequest extends StringRequest {

    public final String username;

    public final String password;

    /**
     * client is not stored or used; only the listeners, method and url reach the base request.
     */
    public VersionCheckRequest(final ApiClient client, int method, String url, final Response.Listener successListener, final Response.ErrorListener errorListener, String username, String password) {
        super(method, url, successListener, errorListener);
        this.username = username;
        this.password = password;
    }

    @Override
    public Map<String, String> getHeaders() {
        // The body is sent form-encoded, so every value from getParams goes out as a plain form
        // field.
        return HeaderMaps.of("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public Map<String, String> getParams() {
        // Only the two credential fields go out, with no job entry; both are final, so every send
        // carries the constructor's values.
        Map<String, String> map = new HashMap<>();
        map.put("username", username);
        map.put("password", password);
        return map;
    }
}
