/*
 * Volley error hook for single-ticket loads that reports every failure to the stored callback as
 * one fixed onError message.
 */
package app.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class SingleTicketErrorListener implements Response.ErrorListener {

    public final ApiClient.ResponseCallback listener;

    /**
     * Every failure ends in the same fixed message, whatever the error holds.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        listener.onError("اختلال در برقراری ارتباط با سرور");
    }

    /**
     * Only the callback is kept; apiClient is not used.
     */
    public SingleTicketErrorListener(ApiClient apiClient, ApiClient.ResponseCallback listener) {
        this.listener = listener;
    }
}
