package app.network;

import app.util.HeaderMaps;

import java.util.HashMap;
import java.util.Map;

public class LoginRequest2 extends g1.j_2 {
    public final String username;
    public final String password;

    @Override
    public Map<String, String> j() {
        // Form-encoded, like the other requests in this package.
        return HeaderMaps.of("Content-Type", "application/x-www-form-urlencoded");
    } // Content-Type:: application/x-www-form-urlencoded

    @Override
    public Map<String, String> k() {
        // Only the two credentials are sent; unlike the other requests here, no "job" entry is
        // added.
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        return params;
    }

    public LoginRequest2(ApiClient apiClient, int i, String url, f1.p_2.b_2 currentSuccessListener, f1.p_2.a_2 Errorlistener, String username, String password) {
        super(i, url, currentSuccessListener, Errorlistener);
        this.username = username;
        this.password = password;
    }


}
