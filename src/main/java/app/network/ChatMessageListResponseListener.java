package app.network;

import com.melrefen.app.Models.ChatMessage;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageListResponseListener implements f1.p_2.b_2 {
    public final ApiClient client;
    public final ApiClient.ResponseCallback listener;

    public ChatMessageListResponseListener(ApiClient apiClient, ApiClient.ResponseCallback listener) {
        this.client = apiClient;
        this.listener = listener;
    }

    @Override
    public void b(Object response) {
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
            type = new ChatMessageListTypeToken(this).b;
        } catch (JSONException jsonException) {
            listener.onError("خطا در تجزیه اطلاعات دریافتی");
            return;
        }
        List<ChatMessage> t;
        // Broad catch: a missing or non-array "data" or any failure in c yields the parse-error
        // message.
        try {
            t = (List<ChatMessage>) client.jsonParser.c(error.getJSONArray("data").toString(), type);
        } catch (Exception ex) {
            listener.onError("خطا در تجزیه اطلاعات دریافتی");
            return;
        }
        // "ok" is known true at this point, so this passes true; the catch covers the checked
        // exception.
        try {
            listener.onSuccess(error.getBoolean("ok"), t);
        } catch (JSONException jsonException) {
            listener.onError("خطا در تجزیه اطلاعات دریافتی");
        }
    }
}
