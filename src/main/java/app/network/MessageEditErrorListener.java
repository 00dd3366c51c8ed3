/*
 * Volley error hook for message edits. Any failure becomes a single onError call on the stored
 * callback.
 */
package app.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class MessageEditErrorListener implements Response.ErrorListener {

    public final ApiClient.ResponseCallback listener;

    /**
     * Any failure gives the same fixed message; nothing from the error reaches the callback.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        listener.onError("اختلال در برقراری ارتباط با سرور");
    }

    /**
     * Only the callback is stored; apiClient is not used.
     */
    public MessageEditErrorListener(ApiClient apiClient, ApiClient.ResponseCallback listener) {
        this.listener = listener;
    }
}
