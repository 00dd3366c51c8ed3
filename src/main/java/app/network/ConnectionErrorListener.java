/*
 * Reports any Volley network or server failure to the callback as one fixed connection-error
 * message, discarding the VolleyError's details.
 */
package app.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ConnectionErrorListener implements Response.ErrorListener {

    public final ApiClient.ResponseCallback listener;

    @Override
    public void onErrorResponse(VolleyError error) {
        listener.onError("اختلال در برقراری ارتباط با سرور");
    }

    public ConnectionErrorListener(ApiClient apiClient, ApiClient.ResponseCallback listener) {
        this.listener = listener;
    }
}
