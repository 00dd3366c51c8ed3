package app.network;

import http.RequestError;
import http.RequestListeners;

/**
 * Reports every transport error with one fixed message, ignoring its detail.
 */
public class TicketErrorListener implements RequestListeners.ErrorListener {

	public final ApiClient.ResponseCallback listener;

	public TicketErrorListener(final ApiClient client, final ApiClient.ResponseCallback listener) {
		this.listener = listener;
	}

	@Override
    public void onErrorResponse(final RequestError errorResponse) {
		listener.onError("اختلال در برقراری ارتباط با سرور");
	}
}
