package app.network;

import org.json.JSONObject;

import com.android.volley.Response;

/**
 * Like ForgotPasswordResponseListener, but this one catches any Exception.
 */
public class JsonMessageListener implements Response.Listener<String> {
    public final ApiClient.ResponseCallback callback;

    public JsonMessageListener(ApiClient client, ApiClient.ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // onResponse is inside the try, so an exception thrown by the callback also ends in
            // onError.
            callback.onResponse(json.getBoolean("ok"), json.getString("msg"));
        } catch (Exception e) {
            callback.onError("\u062e\u0637\u0627 \u062f\u0631 \u062a\u062c\u0632\u06cc\u0647 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062f\u0631\u06cc\u0627\u0641\u062a\u06cc");
        }
    }
}
