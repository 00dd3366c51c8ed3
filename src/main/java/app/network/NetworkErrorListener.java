/*
 * Volley error listener that drops the VolleyError details and always passes the same fixed
 * Persian text to the callback's onError.
 */
package app.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class NetworkErrorListener implements Response.ErrorListener
{
    public final ApiClient.ResponseCallback callback;

    public NetworkErrorListener(ApiClient host, ApiClient.ResponseCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        callback.onError("اختلال در برقراری ارتباط با سرور");
    }
}
