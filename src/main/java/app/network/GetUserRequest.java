/*
 * Asks the server for one user's data by posting the user value with a fixed op of "get" as a
 * form-encoded body; the result goes to the success or error listener passed in.
 */
package app.network;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import app.util.HeaderMaps;

/**
 * Form request asking for the data of a specific user (op "get").
 */
public class GetUserRequest extends StringRequest {

    public final String user;

    public GetUserRequest(ApiClient client, int method, String url,
                          Response.Listener success,
                          Response.ErrorListener error,
                          String user) {
        super(method, url, success, error);
        this.user = user;
    }

    @Override
    public Map<String, String> getHeaders() {
        return HeaderMaps.of("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("user", user);
        // The op key is constant, so every instance sends the same operation and only the user
        // value varies.
        map.put("op",   "get");
        return map;
    }
}
