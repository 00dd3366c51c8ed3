package app.network;

import com.melrefen.app.Models.ChatMessage;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Response;

public class ChatMessageListResponseListener implements Response.Listener<String> {
    public final ApiClient client;
    public final ApiClient.ResponseCallback listener;

    public ChatMessageListResponseListener(ApiClient apiClient, ApiClient.ResponseCallback listener) {
        this.client = apiClient;
        this.listener = listener;
    }

    @Override
    public void onResponse(String response) {
        final JSONObject json;
        Type type;
        try {
            // Every catch returns, so json and type are definitely assigned below and each
            // response fires exactly one callback.
            json = new JSONObject(response);
            if (!json.getBoolean("ok")) {
                listener.onError(json.getString("msg"));
                return;
            }
            type = new ChatMessageListTypeToken(this).getType();
        } catch (JSONException jsonException) {
            listener.onError("خطا در تجزیه اطلاعات دریافتی");
            return;
        }
        List<ChatMessage> messages;
        // Broad catch: a missing or non-array "data" or any fromJson failure yields the parse-error
        // message.
        try {
            messages = client.jsonParser.fromJson(json.getJSONArray("data").toString(), type);
        } catch (Exception ex) {
            listener.onError("خطا در تجزیه اطلاعات دریافتی");
            return;
        }
        // "ok" is known true at this point, so this passes true; the catch covers the checked
        // exception.
        try {
            listener.onResponse(json.getBoolean("ok"), messages);
        } catch (JSONException jsonException) {
            listener.onError("خطا در تجزیه اطلاعات دریافتی");
        }
    }
}
