package app.network;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import app.util.HeaderMaps;

/**
 * Form request with a username and password and the job "delete".
 */
public class DeleteRequest extends StringRequest {

    /**
     * The same fields as DeleteAccountRequest. Only the fixed job in getParams tells the two apart.
     */
    public final String username;
    public final String password;

    public DeleteRequest(ApiClient client, int method, String url,
                         Response.Listener success,
                         Response.ErrorListener error,
                         String username, String password) {
        super(method, url, success, error);
        this.username = username;
        this.password = password;
    }

    @Override
    public Map<String, String> getHeaders() {
        return HeaderMaps.of("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("username", username);
        map.put("password", password);
        // The job is always "delete". Dropping this line would make the body identical to
        // DeleteAccountRequest's.
        map.put("job",      "delete");
        return map;
    }
}
