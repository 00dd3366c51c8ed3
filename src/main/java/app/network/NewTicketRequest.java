package app.network;

import app.util.HeaderMaps;

import java.util.HashMap;
import java.util.Map;

public class NewTicketRequest extends g1.j_2 {

    public final String username;
    public final String password;
    public final String photo;
    public final String description;
    public final String destination;
    public final String title;

    @Override
    public Map<String, String> j() {
        // Form-encoded header, the same as every request class here.
        return HeaderMaps.of("Content-Type", "application/x-www-form-urlencoded");
    } // Content-Type:: application/x-www-form-urlencoded

    @Override
    public Map<String, String> k() {
        // A fresh map is built from the final fields on each call, with null values put in as
        // null. "job" is fixed at "new", unlike the "edit", "get" and "single" jobs of the sibling
        // requests.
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

    public NewTicketRequest(ApiClient apiClient, int i, String url, f1.p_2.b_2 currentSuccessListener, f1.p_2.a_2 ErrorListeners, String username, String password, String photo, String description, String destination, String title) {
        super(i, url, currentSuccessListener, ErrorListeners);
        this.username = username;
        this.password = password;
        this.photo = photo;
        this.description = description;
        this.destination = destination;
        this.title = title;
    }



}
