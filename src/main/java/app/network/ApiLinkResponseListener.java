/*
 * Reads a reply in the {"ok","msg"} envelope and passes "msg" to the stored callback: as
 * onResponse(true, msg) when "ok" holds, and as onError otherwise. Bad JSON ends in onError with
 * the fixed parse-error text.
 */
package app.network;

import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Response;

public class ApiLinkResponseListener implements Response.Listener<String> {

    public final ApiClient.ResponseCallback listener;

    @Override
    public void onResponse(String response) {
        try {
            final JSONObject error = new JSONObject(response);
            // Same result as MessageResponseListener: "msg" goes to onResponse with true or to
            // onError, and missing keys give the parse-error message.
            if (!error.getBoolean("ok"))
                listener.onError(error.getString("msg"));
            else
                listener.onResponse(error.getBoolean("ok"), error.getString("msg"));
        } catch (JSONException jsonException) {
            listener.onError("خطا در تجزیه اطلاعات دریافتی");
        }
    }

    public ApiLinkResponseListener(ApiClient apiClient, ApiClient.ResponseCallback listener) {
        this.listener = listener;
    }
}
