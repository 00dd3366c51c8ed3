package app.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ConnectionErrorListener6 implements Response.ErrorListener {

    public final ApiClient.ResponseCallback listener;

    /**
     * Any failure yields the same fixed message, whatever the error contains.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        listener.onError("اختلال در برقراری ارتباط با سرور");
    }

    public ConnectionErrorListener6(ApiClient apiClient, ApiClient.ResponseCallback listener) {
        this.listener = listener;
    }
}
