package app.network;

import http.RequestError;
import http.RequestListeners;

/**
 * Error detail is ignored and one fixed message is passed on.
 */
public class MessageErrorListener implements RequestListeners.ErrorListener {
	public final ApiClient.ResponseCallback listener;

    public MessageErrorListener(final ApiClient client, final ApiClient.ResponseCallback listener) {
		this.listener = listener;
	}

    @Override
    public void onErrorResponse(final RequestError errorResponse) {
		listener.onError("اختلال در برقراری ارتباط با سرور");
	}
}
