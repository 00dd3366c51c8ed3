/*
 * Maps every Volley failure to the same fixed onError message for the callback. The VolleyError's
 * cause and details are ignored.
 */
package app.network;

import com.android.volley.VolleyError;
import com.android.volley.Response;

public class TicketErrorListener implements Response.ErrorListener {

	public final ApiClient.ResponseCallback listener;

	public TicketErrorListener(final ApiClient client, final ApiClient.ResponseCallback listener) {
		this.listener = listener;
	}

	@Override
    public void onErrorResponse(final VolleyError errorResponse) {
		listener.onError("اختلال در برقراری ارتباط با سرور");
	}
}
