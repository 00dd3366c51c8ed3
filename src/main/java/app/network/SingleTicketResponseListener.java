/*
 * Decodes the reply to a single-ticket request in two guarded steps. A false "ok" sends the
 * server's "msg" to onError. Otherwise the text of the "data" array goes to the client's
 * jsonParser with the List of Ticket type from SingleTicketListType. Exactly one callback method
 * runs for each response.
 */
package app.network;

import com.melrefen.app.Models.Ticket;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Response;

public class SingleTicketResponseListener implements Response.Listener<String> {
    public final ApiClient client;
    /**
     * Gets exactly one of onError or onResponse for each reply.
     */
    public final ApiClient.ResponseCallback listener;

    public SingleTicketResponseListener(ApiClient apiClient, ApiClient.ResponseCallback listener) {
        this.client = apiClient;
        this.listener = listener;
    }

    @Override
    public void onResponse(String response) {
        try {
            // A missing "ok", or a failed reply without "msg", throws JSONException and gives the
            // parse-error message.
            final JSONObject json = new JSONObject(response);
            if (!json.getBoolean("ok"))
                listener.onError(json.getString("msg"));
            else {
                List<Ticket> tickets;
                // A missing or non-array "data" and any fromJson failure end here; the return stops
                // onResponse from also running.
                try {
                    tickets = client.jsonParser.fromJson(json.getJSONArray("data").toString(), new SingleTicketListType(this).getType());
                } catch (Exception ex) {
                    listener.onError("خطا در تجزیه اطلاعات دریافتی");
                    return;
                }
                // true is passed as a literal because this branch runs only when "ok" was true;
                // tickets is passed on exactly as the parser returned it.
                listener.onResponse(true, tickets);
            }
        } catch (JSONException jsonException) {
            listener.onError("خطا در تجزیه اطلاعات دریافتی");
        }

    }
}
