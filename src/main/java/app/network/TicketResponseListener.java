/*
 * Parses the server's JSON reply for the callback. A successful reply arrives through onResponse
 * with its msg. A false ok, a non-JSON body or a missing key each end in onError, and the last two
 * use a fixed message.
 */
package app.network;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

public class TicketResponseListener implements Response.Listener<String> {

	public final ApiClient.ResponseCallback listener;

	@Override
	public void onResponse(final String response) {
		try {
			final JSONObject json = new JSONObject(response);
			// Only ok true reaches onResponse; otherwise the server's msg goes to onError.
			if (json.getBoolean("ok")) {
				listener.onResponse(json.getBoolean("ok"), json.getString("msg"));
			}
			else {
				listener.onError(json.getString("msg"));
			}
		} catch (final JSONException e) {
			listener.onError("خطا در تجزیه اطلاعات دریافتی");
		}
	}

	public TicketResponseListener(final ApiClient client, final ApiClient.ResponseCallback listener) {
		this.listener = listener;
	}
}
