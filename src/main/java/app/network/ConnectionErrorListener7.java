package app.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ConnectionErrorListener7 implements Response.ErrorListener {

    public final ApiClient.ResponseCallback listener;

    /**
     * Every failure gives one fixed message; the error's details are dropped.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        listener.onError("اختلال در برقراری ارتباط با سرور");
    }

    public ConnectionErrorListener7(ApiClient apiClient, ApiClient.ResponseCallback listener) {
        this.listener = listener;
    }
}
