/*
 * Decodes a user-list reply in stages. It parses the body as JSON and stops with the server's
 * "msg" when "ok" is false. Otherwise it hands the text of the "data" array to the client's
 * jsonParser, together with the List of User type captured by GoldenUserListType. Each failure
 * point calls onError once and returns, so the callback never gets both an error and a result.
 */
package app.network;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

/**
 * Parses the server response that wraps a user list under a "data" key.
 */
public class GoldenUsersResponseListener implements Response.Listener<String> {
    /**
     * The client is kept for its jsonParser, which turns the "data" array into a List of User.
     */
    public final ApiClient.ResponseCallback callback;
    public final ApiClient appClient;

    public GoldenUsersResponseListener(ApiClient client, ApiClient.ResponseCallback callback) {
        this.appClient = client;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // An "ok" of false ends here with the server's "msg", and "data" is never read.
            if (!json.getBoolean("ok")) {
                callback.onError(json.getString("msg"));
                return;
            }
            // A new type token is built for each response; getType() yields List<User>, which
            // tells the parser what element type to build.
            Type listType = new GoldenUserListType(this).getType();
            // Declared outside the inner try so that the parsed value can reach onResponse; the
            // catch below returns before the value is used.
            List<?> result;
            try {
                // Parser failures are caught here. A missing or non-array "data" throws
                // JSONException and goes to the outer catch instead.
                result = appClient.jsonParser.fromJson(json.getJSONArray("data").toString(), listType);
            } catch (Exception e) {
                callback.onError("\u062e\u0637\u0627 \u062f\u0631 \u062a\u062c\u0632\u06cc\u0647 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062f\u0631\u06cc\u0627\u0641\u062a\u06cc");
                return;
            }
            // "ok" is always true at this point, so onResponse gets true.
            callback.onResponse(json.getBoolean("ok"), result);
        } catch (JSONException e) {
            // Covers a non-JSON body, a missing "ok", a false "ok" with no "msg", and a missing or
            // non-array "data".
            callback.onError("\u062e\u0637\u0627 \u062f\u0631 \u062a\u062c\u0632\u06cc\u0647 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062f\u0631\u06cc\u0627\u0641\u062a\u06cc");
        }
    }
}
