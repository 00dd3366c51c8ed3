/*
 * Sends an edit to one message as a form body. The constructor keeps the credentials, contact,
 * message and new text, and getParams sends them with "job" fixed at "edit". DeleteMessageRequest
 * uses the same keys with "job" set to "delete" and no "text", so only "job" and "text" tell the
 * two apart on the wire.
 */
package app.network;

import app.util.HeaderMaps;

import java.util.HashMap;
import java.util.Map;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class EditMessageRequest extends StringRequest {

    public final String username;
    public final String password;
    public final String contact;
    public final String message;
    /**
     * Sent under "text", alongside "message", which goes out unchanged.
     */
    public final String text;

    @Override
    public Map<String, String> getHeaders() {
        return HeaderMaps.of("Content-Type", "application/x-www-form-urlencoded");
    } // Content-Type:: application/x-www-form-urlencoded

    @Override
    public Map<String, String> getParams() {
        // Rebuilt on every call with "job" fixed at "edit"; null field values go in as null.
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", username);
        params.put("password", password);
        params.put("contact", contact);
        params.put("message", message);
        params.put("job", "edit");
        params.put("text", text);
        return params;
    }

    public EditMessageRequest(ApiClient apiClient, int method, String url, Response.Listener successListener, Response.ErrorListener errorListener, String username, String password, String contact, String message, String text) {
        // method, url and both listeners pass straight to the superclass; the form fields are kept here
        // for the map above.
        super(method, url, successListener, errorListener);

        this.username = username;
        this.password = password;
        this.contact = contact;
        this.message = message;
        this.text = text;
    }


}
