/*
 * Reports any Volley failure to the stored callback as one onError call carrying the same fixed
 * connection message that SmsCodeResponseListener sends.
 */
package app.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class TicketListErrorListener implements Response.ErrorListener {

    public final ApiClient.ResponseCallback listener;

    /**
     * One fixed message for every failure; the error itself is not forwarded.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        listener.onError("اختلال در برقراری ارتباط با سرور");
    }

    /**
     * apiClient is accepted but not kept.
     */
    public TicketListErrorListener(ApiClient apiClient, ApiClient.ResponseCallback listener) {
        this.listener = listener;
    }
}
