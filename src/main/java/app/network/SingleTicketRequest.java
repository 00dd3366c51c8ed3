package app.network;

import app.util.HeaderMaps;

import java.util.HashMap;
import java.util.Map;

public class SingleTicketRequest extends g1.j_2 {

    public final String username;
    public final String password;
    public final String tid;

    @Override
    public Map<String, String> j() {
        // Form-encoded header, as for every request class here.
        return HeaderMaps.of("Content-Type", "application/x-www-form-urlencoded");
    } // Content-Type:: application/x-www-form-urlencoded

    @Override
    public Map<String, String> k() {
        // "job" is fixed at "single"; tid is put in exactly as passed, with no check that it is
        // set.
        final HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("tid", tid);
        params.put("job", "single");

        return params;
    }

    public SingleTicketRequest(ApiClient apiClient, int i, String url, f1.p_2.b_2 response, f1.p_2.a_2 customValues, String username, String password, String tid) {
        super(i, url, response, customValues);
        this.username = username;
        this.password = password;
        this.tid = tid;
    }



}
