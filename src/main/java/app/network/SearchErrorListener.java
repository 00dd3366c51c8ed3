/*
 * Volley error hook for searches. Any failure is reported to the stored callback as one fixed
 * onError message.
 */
package app.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class SearchErrorListener implements Response.ErrorListener {

    public final ApiClient.ResponseCallback listener;

    /**
     * A single fixed message for any failure; the error's contents are not passed on.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        listener.onError("اختلال در برقراری ارتباط با سرور");
    }

    /**
     * apiClient is not stored.
     */
    public SearchErrorListener(ApiClient apiClient, ApiClient.ResponseCallback listener) {
        this.listener = listener;
    }
}
