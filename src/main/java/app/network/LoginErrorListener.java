/*
 * Reports any Volley failure to the callback's onError with one fixed message. The VolleyError's
 * details are not passed on.
 */
package app.network;

import com.android.volley.VolleyError;
import com.android.volley.Response;

public class LoginErrorListener implements Response.ErrorListener {

	public final ApiClient.ResponseCallback listener;

	public LoginErrorListener(final ApiClient client, final ApiClient.ResponseCallback listener) {
		this.listener = listener;
	}

	@Override
    public void onErrorResponse(final VolleyError errorResponse) {
		listener.onError("اختلال در برقراری ارتباط با سرور");
	}
}
