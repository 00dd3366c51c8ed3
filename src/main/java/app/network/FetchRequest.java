/*
 * A Volley string request that posts the user's credentials as URL-encoded form fields, with job
 * set to get. The reply and any failure go to the two listeners handed to the constructor.
 */
package app.network;

import app.util.HeaderMaps;

import java.util.HashMap;
import java.util.Map;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class FetchRequest extends StringRequest {

    public final String username;
    public final String password;

    @Override
    public Map<String, String> getHeaders() {
        return HeaderMaps.of("Content-Type", "application/x-www-form-urlencoded");
    } // Content-Type:: application/x-www-form-urlencoded

    @Override
    public Map<String, String> getParams() {
        // Each call builds a fresh map from the final fields, so every send carries the same three
        // values.
        final HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("job", "get");
        return params;
    }

    /**
     * i is the Volley method code, passed unchanged to StringRequest together with the URL and
     * both listeners.
     */
    public FetchRequest(ApiClient apiClient, int i, String url, Response.Listener SuccessListener, Response.ErrorListener ErrorListeners, String username, String password) {
        super(i, url, SuccessListener, ErrorListeners);

        this.username = username;
        this.password = password;
    }

}
