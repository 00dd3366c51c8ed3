package app.network;

import http.RequestError;
import http.RequestListeners;

/**
 * Any transport failure is reported with one fixed message.
 */
public class ProfileErrorListener implements RequestListeners.ErrorListener {
	public final ApiClient.ResponseCallback listener;

    public ProfileErrorListener(final ApiClient client, final ApiClient.ResponseCallback listener) {
		this.listener = listener;
	}

    @Override
    public void onErrorResponse(final RequestError errorResponse) {
		listener.onError("اختلال در برقراری ارتباط با سرور");
	}
}
