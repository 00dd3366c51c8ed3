/*
 * Decodes the user-data reply into a User through the ApiClient's jsonParser and reports exactly
 * one result on the callback, each error path returning early.
 */
package app.network;

import com.melrefen.app.Models.User;

import org.json.JSONObject;
import com.android.volley.Response;

/**
 * Turns {"ok":true,"data":{...}} into one User; {"ok":false,"msg":"x"} gives onError("x").
 */
public class UserDataResponseListener implements Response.Listener<String> {
    public final ApiClient client;
    public final ApiClient.ResponseCallback listener;

    public UserDataResponseListener(ApiClient apiClient, ApiClient.ResponseCallback listener) {
        this.client = apiClient;
        this.listener = listener;
    }

    @Override
    public void onResponse(String response) {
        User user;
        try {
            final JSONObject json = new JSONObject(response);
            if (!json.getBoolean("ok")) {
                listener.onError(json.getString("msg"));
                return;
            }
            // The data object is turned back into JSON text so jsonParser can map it onto User.
            user = client.jsonParser.fromJson(json.getJSONObject("data").toString(), User.class);
        } catch (Exception ex) {
            listener.onError("خطا در تجزیه اطلاعات دریافتی");
            return;
        }
        // Called outside the try, so an exception thrown by the callback itself is not reported as
        // a parse error.
        listener.onResponse(true, user);
    }
}
