package app.network;

import com.melrefen.app.Models.User;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Response;

public class UserListResponseListener implements Response.Listener<String> {
    public final ApiClient client;

    @Override
    public void onResponse(String response) {
        final JSONObject json;
        Type type;
        // Every catch returns, so json and type are definitely assigned below and only one
        // callback fires per response.
        try {
            json = new JSONObject(response);
            if (!json.getBoolean("ok")) {
                listener.onError(json.getString("msg"));
                return;
            }
            type = new UserListTypeToken(this).getType();
        } catch (JSONException jsonException) {
            listener.onError("خطا در تجزیه اطلاعات دریافتی");
            return;
        }
        List<User> users;
        // Broad catch: a missing "data" array or any fromJson failure gives the parse-error message.
        try {
            users = client.jsonParser.fromJson(json.getJSONArray("data").toString(), type);
        } catch (Exception ex) {
            listener.onError("خطا در تجزیه اطلاعات دریافتی");
            return;
        }
        // "ok" was already read as true, so this passes true; the catch is there for the checked
        // exception.
        try {
            listener.onResponse(json.getBoolean("ok"), users);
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
