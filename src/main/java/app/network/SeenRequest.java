/*
 * Tells the server that a message from a contact was seen. The constructor keeps the credentials,
 * message and contact, and getParams sends those four values as a form body each time Volley asks.
 */
package app.network;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import app.util.HeaderMaps;

/**
 * Form-encoded notice that a contact's message has been seen.
 */
public class SeenRequest extends StringRequest
{
    public final String username;

    public final String password;

    /**
     * Sent under "message"; unlike DeleteMessageRequest, no job or op key is added.
     */
    public final String message;

    public final String contact;

    public SeenRequest(ApiClient client, int method, String url,
                         Response.Listener onSuccess, Response.ErrorListener onError,
                         String username, String password, String message, String contact)
    {
        super(method, url, onSuccess, onError);
        this.username = username;
        this.password = password;
        this.message = message;
        this.contact = contact;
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
        params.put("password", password);
        params.put("message", message);
        params.put("contact", contact);
        return params;
    }
}
