package app.network;

import com.melrefen.app.Models.ChatMessage;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Response;

public class ChatMessageListResponseListener implements Response.Listener {
    public final ApiClient client;
    public final ApiClient.ResponseCallback listener;

    public ChatMessageListResponseListener(ApiClient apiClient, ApiClient.ResponseCallback listener) {
        this.client = apiClient;
        this.listener = listener;
    }

    @Override
    public void onResponse(Object response) {
        final String response1 = (String) response;
        final JSONObject error;
        Type type;
        try {
            // Every catch returns, so error and type are definitely assigned below and each
            // response fires exactly one callback.
            error = new JSONObject(response1);
            if (!error.getBoolean("ok")) {
                listener.onError(error.getString("msg"));
                return;
            }
            type = new ChatMessageListTypeToken(this).getType();
        } catch (JSONException jsonException) {
            listener.onError("خطا در تجزیه اطلاعات دریافتی");
            return;
        }
        List<ChatMessage> t;
        // Broad catch: a missing or non-array "data" or any fromJson failure yields the parse-error
        // message.
        try {
            t = (List<ChatMessage>) client.jsonParser.fromJson(error.getJSONArray("data").toString(), type);
        } catch (Exception ex) {
            listener.onError("خطا در تجزیه اطلاعات دریافتی");
            return;
        }
        // "ok" is known true at this point, so this passes true; the catch covers the checked
        // exception.
        try {
            listener.onResponse(error.getBoolean("ok"), t);
        } catch (JSONException jsonException) {
            listener.onError("خطا در تجزیه اطلاعات دریافتی");
        }
    }
}
