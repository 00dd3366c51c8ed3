package app.network;

import com.melrefen.app.Models.User;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Response;

public class UserListResponseListener implements Response.Listener {
    public final ApiClient client;

    @Override
    public void onResponse(Object response) {
        final String response1 = (String) response;
        final JSONObject error;
        Type type;
        // Every catch returns, so error and type are definitely assigned below and only one
        // callback fires per response.
        try {
            error = new JSONObject(response1);
            if (!error.getBoolean("ok")) {
                listener.onError(error.getString("msg"));
                return;
            }
            type = new UserListTypeToken(this).getType();
        } catch (JSONException jsonException) {
            listener.onError("خطا در تجزیه اطلاعات دریافتی");
            return;
        }
        List<User> t;
        // Broad catch: a missing "data" array or any fromJson failure gives the parse-error message.
        try {
            t = (List<User>) client.jsonParser.fromJson(error.getJSONArray("data").toString(), type);
        } catch (Exception ex) {
            listener.onError("خطا در تجزیه اطلاعات دریافتی");
            return;
        }
        // "ok" was already read as true, so this passes true; the catch is there for the checked
        // exception.
        try {
            listener.onResponse(error.getBoolean("ok"), t);
        } catch (JSONException jsonException) {
            listener.onError("خطا در تجزیه اطلاعات دریافتی");
        }
    }

    public final ApiClient.ResponseCallback listener;

    public UserListResponseListener(ApiClient apiClient, ApiClient.ResponseCallback listener) {
        this.client = apiClient;
        this.listener = listener;
    }
}
