/*
 * Reads the reply to a conversation delete. The body is parsed as JSON; a true "ok" passes the
 * flag and "msg" to onResponse, a false one sends "msg" to onError, and any JSONException ends in
 * onError with a fixed message.
 */
package app.network;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

/**
 * In the true branch, getBoolean("ok") is re-read and is always true there, so onResponse gets true.
 */
public class DeleteConversationResponseListener implements Response.Listener<String> {
    public final ApiClient.ResponseCallback callback;

    /**
     * Only the callback is kept; the client argument is not used.
     */
    public DeleteConversationResponseListener(ApiClient client, ApiClient.ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getBoolean("ok")) {
                callback.onResponse(json.getBoolean("ok"), json.getString("msg"));
            } else {
                callback.onError(json.getString("msg"));
            }
        } catch (JSONException e) {
            // Reached when the body is not a JSON object or lacks "ok" or "msg".
            callback.onError("\u062e\u0637\u0627 \u062f\u0631 \u062a\u062c\u0632\u06cc\u0647 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062f\u0631\u06cc\u0627\u0641\u062a\u06cc");
        }
    }
}
