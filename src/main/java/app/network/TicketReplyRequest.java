/*
 * Sends a reply to a ticket as a form post; the six values are fixed at construction and Volley
 * reads them through getParams when it builds the body, delivering the reply text to onSuccess and
 * failures to onError.
 */
package app.network;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import app.util.HeaderMaps;

/**
 * Form-encoded reply to a ticket; "job" is fixed at "reply".
 */
public class TicketReplyRequest extends StringRequest
{
    public final String username;

    public final String password;

    public final String description;

    public final String tid;

    /**
     * photo travels as form text like every other field, so an image has to be in string form
     * before it reaches here.
     */
    public final String photo;

    public final String destination;

    /**
     * client is accepted but not kept.
     */
    public TicketReplyRequest(ApiClient client, int method, String url,
                         Response.Listener onSuccess, Response.ErrorListener onError,
                         String username, String password, String description, String tid, String photo, String destination)
    {
        super(method, url, onSuccess, onError);
        this.username = username;
        this.password = password;
        this.description = description;
        this.tid = tid;
        this.photo = photo;
        this.destination = destination;
    }

    @Override
    public Map<String, String> getHeaders()
    {
        return HeaderMaps.of("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public Map<String, String> getParams()
    {
        // Seven entries in all: the six constructor values plus the fixed job entry.
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("description", description);
        params.put("tid", tid);
        params.put("photo", photo);
        params.put("destination", destination);
        params.put("job", "reply");
        return params;
    }
}
