package app.network;

import transport.RequestListeners;

/**
 * Passes the raw body through unparsed, always with true, and never calls onError.
 */
public class StringResponseListener implements RequestListeners.SuccessListener<String> {
    public final ApiClient.ResponseCallback callback;

    public StringResponseListener(ApiClient client, ApiClient.ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        callback.onResult(true, response);
    }
}
