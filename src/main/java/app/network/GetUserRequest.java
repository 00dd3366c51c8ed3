package app.network;

import java.util.HashMap;
import java.util.Map;

import request.JsonRequest;
import transport.RequestListeners;
import util.HeaderMaps;

/**
 * Form request asking for the data of a specific user (op "get").
 */
public class GetUserRequest extends JsonRequest {

    /**
     * No credentials are sent. The only caller-supplied value is this user.
     */
    public final String user;

    public GetUserRequest(ApiClient client, int method, String url,
                          RequestListeners.SuccessListener success,
                          RequestListeners.ErrorListener error,
                          String user) {
        super(method, url, success, error);
        this.user = user;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return HeaderMaps.of("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public Map<String, String> getParams() {
        // The key is "op", not "job" as in the other form requests, so the two are not
        // interchangeable.
        Map<String, String> map = new HashMap<>();
        map.put("user", user);
        // The op is always "get" and cannot be set from outside.
        map.put("op",   "get");
        return map;
    }
}
