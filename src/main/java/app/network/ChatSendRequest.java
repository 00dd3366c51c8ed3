/*
 * Sends one chat message as a form body. The constructor passes method, URL and listeners to
 * StringRequest and keeps the five form values. Volley later calls getHeaders and getParams to
 * build the request, and each call of getParams builds a new map from the stored fields.
 */
package app.network;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import app.util.HeaderMaps;

/**
 * Form-encoded chat message to a contact, with an optional photo.
 */
public class ChatSendRequest extends StringRequest
{
    public final String username;

    public final String password;

    public final String text;

    public final String contact;

    /**
     * Sent under "photo" even when no photo is attached; whatever the caller passes, null
     * included, goes into the map as given.
     */
    public final String photo;

    public ChatSendRequest(ApiClient client, int method, String url,
                         Response.Listener onSuccess, Response.ErrorListener onError,
                         String username, String password, String text, String contact, String photo)
    {
        super(method, url, onSuccess, onError);
        this.username = username;
        this.password = password;
        this.text = text;
        this.contact = contact;
        this.photo = photo;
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
        params.put("text", text);
        params.put("contact", contact);
        params.put("photo", photo);
        return params;
    }
}
