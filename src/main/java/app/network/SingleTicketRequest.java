/*
 * A Volley string request for one ticket by its id: it posts the credentials and tid as
 * URL-encoded form fields with job set to single. The reply and failures go to the listeners given
 * to the constructor.
 */
package app.network;

import app.util.HeaderMaps;

import java.util.HashMap;
import java.util.Map;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class SingleTicketRequest extends StringRequest {

    public final String username;
    public final String password;
    public final String tid;

    @Override
    public Map<String, String> getHeaders() {
        return HeaderMaps.of("Content-Type", "application/x-www-form-urlencoded");
    } // Content-Type:: application/x-www-form-urlencoded

    @Override
    public Map<String, String> getParams() {
        // Builds a new map on each call from the final fields, so every send carries the same four
        // values.
        final HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("tid", tid);
        params.put("job", "single");

        return params;
    }

    /**
     * The parameters named response and customValues are the success and error listeners.
     */
    public SingleTicketRequest(ApiClient apiClient, int i, String url, Response.Listener response, Response.ErrorListener customValues, String username, String password, String tid) {
        super(i, url, response, customValues);
        this.username = username;
        this.password = password;
        this.tid = tid;
    }



}
