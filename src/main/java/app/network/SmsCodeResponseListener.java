/*
 * Serves as both listeners of the SMS-code request and turns every outcome into one call on a
 * single ResponseCallback: onError with a message, or onResponse with true and the server's
 * "delay" text.
 */
package app.network;

import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class SmsCodeResponseListener implements Response.Listener<String>, Response.ErrorListener {

    public final ApiClient.ResponseCallback listener;

    @Override
    public void onErrorResponse(VolleyError error) {
        // Every transport failure, whatever its cause, yields the same fixed text; the VolleyError
        // is dropped.
        listener.onError("اختلال در برقراری ارتباط با سرور");
    }

    @Override
    public void onResponse(String response) {
        try {
            // A reply that is not a JSON object, such as an HTML error page, also lands in the
            // catch.
            final JSONObject json = new JSONObject(response);
            // A missing "ok", "msg" or "delay" key throws JSONException and gives the parse-error
            // message; success always passes true.
            if (!json.getBoolean("ok"))
                listener.onError(json.getString("msg"));
            else
                listener.onResponse(json.getBoolean("ok"), json.getString("delay"));
        } catch (JSONException jsonException) {
            listener.onError("خطا در تجزیه اطلاعات دریافتی");
        }


    }

    public SmsCodeResponseListener(ApiClient.ResponseCallback listener) {
        this.listener = listener;
    }
}
