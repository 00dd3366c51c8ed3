/*
 * Turns every Volley error, whatever its cause, into a single fixed onError message for the
 * callback. The error object itself is dropped.
 */
package app.network;

import com.android.volley.VolleyError;
import com.android.volley.Response;

public class MessageErrorListener implements Response.ErrorListener {
	public final ApiClient.ResponseCallback listener;

    public MessageErrorListener(final ApiClient client, final ApiClient.ResponseCallback listener) {
		this.listener = listener;
	}

    @Override
    public void onErrorResponse(final VolleyError errorResponse) {
		listener.onError("اختلال در برقراری ارتباط با سرور");
	}
}
