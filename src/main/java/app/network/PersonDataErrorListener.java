/*
 * Volley error hook for person-data loads that reduces every failure to one onError call on the
 * stored callback.
 */
package app.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class PersonDataErrorListener implements Response.ErrorListener {

    public final ApiClient.ResponseCallback listener;

    /**
     * Every failure gives one fixed message; the error's details are dropped.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        listener.onError("اختلال در برقراری ارتباط با سرور");
    }

    /**
     * apiClient is not stored; only the callback is kept.
     */
    public PersonDataErrorListener(ApiClient apiClient, ApiClient.ResponseCallback listener) {
        this.listener = listener;
    }
}
