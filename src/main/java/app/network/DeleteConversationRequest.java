/*
 * Builds a form request from a username, password and contact. The constructor keeps the three
 * strings and passes method, URL and both listeners to StringRequest, and getParams turns the
 * strings into the body whenever Volley asks.
 */
package app.network;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import app.util.HeaderMaps;

/**
 * Form request carrying a username, password and contact.
 */
public class DeleteConversationRequest extends StringRequest {

    /**
     * These three strings are the whole body. There is no job or op key.
     */
    public final String username;
    public final String password;
    public final String contact;

    /**
     * client is not stored; contact is sent exactly as passed.
     */
    public DeleteConversationRequest(ApiClient client, int method, String url,
                           Response.Listener success,
                           Response.ErrorListener error,
                           String username, String password, String contact) {
        super(method, url, success, error);
        this.username = username;
        this.password = password;
        this.contact  = contact;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Declares the body as form-encoded, matching the flat map from getParams.
        return HeaderMaps.of("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public Map<String, String> getParams() {
        // HashMap keeps no insertion order, and a null argument is stored as a null value.
        Map<String, String> map = new HashMap<>();
        map.put("username", username);
        map.put("password", password);
        map.put("contact",  contact);
        return map;
    }
}
