/*
 * Posts a username, password and photo value with the fixed job "edit" as a form-encoded body. The
 * fields are set once in the constructor and read by getParams when Volley builds the body.
 */
package app.network;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import app.util.HeaderMaps;

/**
 * Form request that edits the photo of a user (job "edit").
 */
public class PhotoEditRequest extends StringRequest {

    public final String username;
    public final String password;
    public final String photo;

    public PhotoEditRequest(ApiClient client, int method, String url,
                            Response.Listener success,
                            Response.ErrorListener error,
                            String username, String password, String photo) {
        super(method, url, success, error);
        this.username = username;
        this.password = password;
        this.photo    = photo;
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
        map.put("photo",    photo);
        // The job is constant, so every instance asks for the same operation. The photo string
        // goes in unchanged apart from form encoding, so any text form of the image must be
        // produced by the caller.
        map.put("job",      "edit");
        return map;
    }
}
