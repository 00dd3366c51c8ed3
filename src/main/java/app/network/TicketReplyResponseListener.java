/*
 * Reads the JSON answer to a ticket reply and reports it on one ResponseCallback; it implements
 * only the success listener, so transport failures need a separate ErrorListener.
 */
package app.network;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

/**
 * An "ok" of true goes to onResponse with "msg". An "ok" of false goes to onError with the server's
 * "msg".
 */
public class TicketReplyResponseListener implements Response.Listener<String> {
    public final ApiClient.ResponseCallback callback;

    /**
     * client is accepted but not kept.
     */
    public TicketReplyResponseListener(ApiClient client, ApiClient.ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getBoolean("ok")) {
                // getBoolean("ok") is always true inside this branch.
                callback.onResponse(json.getBoolean("ok"), json.getString("msg"));
            } else {
                // If "msg" is missing here, getString throws and the fixed parse-error text goes
                // out instead.
                callback.onError(json.getString("msg"));
            }
        } catch (JSONException e) {
            callback.onError("\u062e\u0637\u0627 \u062f\u0631 \u062a\u062c\u0632\u06cc\u0647 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062f\u0631\u06cc\u0627\u0641\u062a\u06cc");
        }
    }
}
