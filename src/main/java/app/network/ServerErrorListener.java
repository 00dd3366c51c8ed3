package app.network;

import com.android.volley.VolleyError;
import com.android.volley.Response;

/**
 * The VolleyError is ignored, so callers get one fixed message and cannot tell failures apart.
 */
public class ServerErrorListener implements Response.ErrorListener {
    public final ApiClient.ResponseCallback callback;

    public ServerErrorListener(ApiClient client, ApiClient.ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onError("\u0627\u062e\u062a\u0644\u0627\u0644 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631");
    }
}
