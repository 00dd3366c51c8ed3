/*
 * A Volley string request that posts a new ticket as form fields: the credentials, photo,
 * description, destination and title, plus job set to new. Headers mark the body as URL-encoded
 * form data, and the reply and any failure go to the two listeners given to the constructor.
 */
package app.network;

import app.util.HeaderMaps;

import java.util.HashMap;
import java.util.Map;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class NewTicketRequest extends StringRequest {

    public final String username;
    public final String password;
    public final String photo;
    public final String description;
    public final String destination;
    public final String title;

    @Override
    public Map<String, String> getHeaders() {
        return HeaderMaps.of("Content-Type", "application/x-www-form-urlencoded");
    } // Content-Type:: application/x-www-form-urlencoded

    @Override
    public Map<String, String> getParams() {
        // Each call builds a fresh map from the final fields, so repeated calls send the same
        // body.
        final HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("photo", photo);
        params.put("description", description);
        params.put("destination", destination);
        params.put("title", title);
        params.put("job", "new");
        return params;
    }

    /**
     * i is the Volley method code, passed to StringRequest with the URL and listeners before the
     * six fields are stored.
     */
    public NewTicketRequest(ApiClient apiClient, int i, String url, Response.Listener currentSuccessListener, Response.ErrorListener ErrorListeners, String username, String password, String photo, String description, String destination, String title) {
        super(i, url, currentSuccessListener, ErrorListeners);
        this.username = username;
        this.password = password;
        this.photo = photo;
        this.description = description;
        this.destination = destination;
        this.title = title;
    }



}
