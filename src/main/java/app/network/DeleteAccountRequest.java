/*
 * Sends a member's username and password as a form body to the URL the caller chooses. Method and
 * listeners pass straight to StringRequest, and getParams rebuilds the two credentials into a map
 * on each call.
 */
package app.network;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import app.util.HeaderMaps;

/**
 * Form request carrying only a username and password.
 */
public class DeleteAccountRequest extends StringRequest {

    /**
     * Only credentials are carried. DeleteRequest has the same fields and differs only by its job
     * entry.
     */
    public final String username;
    public final String password;

    /**
     * The ApiClient argument is not kept; the outcome reaches the success and error listeners
     * through StringRequest.
     */
    public DeleteAccountRequest(ApiClient client, int method, String url,
                         Response.Listener success,
                         Response.ErrorListener error,
                         String username, String password) {
        super(method, url, success, error);
        this.username = username;
        this.password = password;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Declares the body as form-encoded, matching the flat map from getParams.
        return HeaderMaps.of("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public Map<String, String> getParams() {
        // There is no job or op key, unlike DeleteRequest and PhotoEditRequest.
        Map<String, String> map = new HashMap<>();
        map.put("username", username);
        map.put("password", password);
        return map;
    }
}
