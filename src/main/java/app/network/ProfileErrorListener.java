/*
 * Sends one fixed message to the callback's onError for any Volley failure. Nothing from the
 * VolleyError reaches the callback.
 */
package app.network;

import com.android.volley.VolleyError;
import com.android.volley.Response;

public class ProfileErrorListener implements Response.ErrorListener {
	public final ApiClient.ResponseCallback listener;

    public ProfileErrorListener(final ApiClient client, final ApiClient.ResponseCallback listener) {
		this.listener = listener;
	}

    @Override
    public void onErrorResponse(final VolleyError errorResponse) {
		listener.onError("اختلال در برقراری ارتباط با سرور");
	}
}
