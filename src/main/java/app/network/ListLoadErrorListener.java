/*
 * Volley error hook for list loads that turns any network or HTTP failure into one onError call on
 * the stored callback.
 */
package app.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ListLoadErrorListener implements Response.ErrorListener {

    public final ApiClient.ResponseCallback listener;

    /**
     * Any failure yields the same fixed message, whatever the error contains.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        listener.onError("اختلال در برقراری ارتباط با سرور");
    }

    /**
     * The ApiClient argument is not kept.
     */
    public ListLoadErrorListener(ApiClient apiClient, ApiClient.ResponseCallback listener) {
        this.listener = listener;
    }
}
