package app.network;

import http.RequestError;
import http.RequestListeners;

/**
 * Every transport failure becomes the same fixed message; the error detail is dropped.
 */
public class LoginErrorListener implements RequestListeners.ErrorListener {

	public final ApiClient.ResponseCallback listener;

	public LoginErrorListener(final ApiClient client, final ApiClient.ResponseCallback listener) {
		this.listener = listener;
	}

	@Override
    public void onErrorResponse(final RequestError errorResponse) {
		listener.onError("اختلال در برقراری ارتباط با سرور");
	}
}
