/*
 * Posts a username and password as form fields; StringRequest passes the reply text to the success
 * listener and failures to the error listener, both given by the caller.
 */
package app.network;

import app.util.HeaderMaps;

import java.util.HashMap;
import java.util.Map;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class SuspensionRequest extends StringRequest {
    public final String username;
    public final String password;

    @Override
    public Map<String, String> getHeaders() {
        // Form-encoded, like the other requests in this package.
        return HeaderMaps.of("Content-Type", "application/x-www-form-urlencoded");
    } // Content-Type:: application/x-www-form-urlencoded

    @Override
    public Map<String, String> getParams() {
        // Only the two credentials are sent; unlike the other requests here, no "job" entry is
        // added.
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        return params;
    }

    /**
     * i is the HTTP method handed straight to StringRequest, e.g. Request.Method.POST so that the
     * form body is sent; apiClient is not kept.
     */
    public SuspensionRequest(ApiClient apiClient, int i, String url, Response.Listener currentSuccessListener, Response.ErrorListener Errorlistener, String username, String password) {
        super(i, url, currentSuccessListener, Errorlistener);
        this.username = username;
        this.password = password;
    }


}
