package app.network;

import app.util.HeaderMaps;

import java.util.HashMap;
import java.util.Map;

public class FetchRequest extends g1.j_2 {

    public final String username;
    public final String password;

    @Override
    public Map<String, String> j() {
        return HeaderMaps.of("Content-Type", "application/x-www-form-urlencoded");
    } // Content-Type:: application/x-www-form-urlencoded

    @Override
    public Map<String, String> k() {
        // Sends the credentials with "job" fixed at "get"; a new map is built on every call.
        final HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("job", "get");
        return params;
    }

    public FetchRequest(ApiClient apiClient, int i, String url, f1.p_2.b_2 SuccessListener, f1.p_2.a_2 ErrorListeners, String username, String password) {
        // Arguments after ErrorListeners are the form fields; the rest pass to the superclass.
        super(i, url, SuccessListener, ErrorListeners);

        this.username = username;
        this.password = password;
    }

}
