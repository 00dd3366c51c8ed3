/*
 * Parses a JSON reply whose ok flag picks the outcome: true passes msg to onResponse, false passes
 * msg to onError.
 */
package app.network;

import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Response;

public class MessageResponseListener implements Response.Listener<String> {

    public final ApiClient.ResponseCallback listener;

    @Override
    public void onResponse(String response) {
        try {
            final JSONObject json = new JSONObject(response);
            if (json.getBoolean("ok"))
                listener.onResponse(true, json.getString("msg"));
            else
                listener.onError(json.getString("msg"));
        } catch (JSONException jsonException) {
            // Malformed JSON or a missing ok or msg key gives the fixed parse-error message
            // instead.
            listener.onError("خطا در تجزیه اطلاعات دریافتی");
        }
    }

    public MessageResponseListener(ApiClient apiClient, ApiClient.ResponseCallback listener) {
        this.listener = listener;
    }
}
