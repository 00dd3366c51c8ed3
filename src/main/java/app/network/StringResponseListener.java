/*
 * Hands the raw response body, unparsed, to the callback as a success.
 */
package app.network;

import com.android.volley.Response;

public class StringResponseListener implements Response.Listener<String> {
    public final ApiClient.ResponseCallback callback;

    public StringResponseListener(ApiClient client, ApiClient.ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        // Even an empty body counts as success here.
        callback.onResponse(true, response);
    }
}
