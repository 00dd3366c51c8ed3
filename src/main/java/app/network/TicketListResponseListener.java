package app.network;

import com.melrefen.app.Models.Ticket;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Response;

public class TicketListResponseListener implements Response.Listener {
    public final ApiClient client;
    public final ApiClient.ResponseCallback listener;

    public TicketListResponseListener(ApiClient apiClient, ApiClient.ResponseCallback listener) {
        this.client = apiClient;
        this.listener = listener;
    }

    @Override
    public void onResponse(Object response) {
        final String response1 = (String) response;
        try {
            // A missing "ok", or a failed reply without "msg", throws JSONException and gives the
            // parse-error message.
            final JSONObject error = new JSONObject(response1);
            if (!error.getBoolean("ok"))
                listener.onError(error.getString("msg"));
            else {
                List<Ticket> t;
                // A missing or non-array "data" and any fromJson failure land here; the return stops
                // onResponse from also firing.
                try {
                    t = (List<Ticket>) client.jsonParser.fromJson(error.getJSONArray("data").toString(), new TicketListTypeToken(this).getType());
                } catch (Exception ex) {
                    listener.onError("خطا در تجزیه اطلاعات دریافتی");
                    return;
                }
                listener.onResponse(true, t);
            }
        } catch (JSONException jsonException) {
            listener.onError("خطا در تجزیه اطلاعات دریافتی");
        }

    }
}
