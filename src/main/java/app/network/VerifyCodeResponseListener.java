/*
 * Maps the verify-code reply onto one ResponseCallback: a false ok gives the server's msg, and a
 * true one gives either the word "new" or the token, chosen by status.
 */
package app.network;

import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Response;

public class VerifyCodeResponseListener implements Response.Listener<String> {

    public final ApiClient.ResponseCallback listener;

    @Override
    public void onResponse(String response) {
        try {
            final JSONObject error = new JSONObject(response);
            // For example {"ok":true,"status":"old","token":"t"} gives onResponse(true, "t"); any
            // status other than new or old is thrown into the catch and reported as a parse error.
            if (!error.getBoolean("ok"))
                listener.onError(error.getString("msg"));
            else if ((error.getString("status").equals("new")))
                listener.onResponse(error.getBoolean("ok"), "new");
            else if ((error.getString("status").equals("old")))
                listener.onResponse(error.getBoolean("ok"), error.getString("token"));
            else
                throw new JSONException("no status found !");
        } catch (JSONException jsonException) {
            listener.onError("خطا در تجزیه اطلاعات دریافتی");
        }
    }

    /**
     * apiClient is accepted but not kept.
     */
    public VerifyCodeResponseListener(ApiClient apiClient, ApiClient.ResponseCallback listener) {
        this.listener = listener;
    }
}
