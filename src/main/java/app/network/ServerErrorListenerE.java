package app.network;

import com.android.volley.VolleyError;
import com.android.volley.Response;

/**
 * Same behaviour as ServerErrorListener: the VolleyError is dropped and one fixed message is
 * reported.
 */
public class ServerErrorListenerE implements Response.ErrorListener {
    public final ApiClient.ResponseCallback callback;

    public ServerErrorListenerE(ApiClient client, ApiClient.ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onError("\u0627\u062e\u062a\u0644\u0627\u0644 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631");
    }
}
