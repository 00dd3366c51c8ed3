/*
 * Parses the JSON reply and routes it. When ok is true the reply goes to onResponse, so that call
 * always carries true. When ok is false the server's msg goes to onError. Unparsable JSON or a
 * missing key sends a fixed message to onError.
 */
package app.network;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

public class ChatResponseListener implements Response.Listener<String> {

	public final ApiClient.ResponseCallback listener;

	@Override
	public void onResponse(final String response) {
		try {
			final JSONObject json = new JSONObject(response);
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

	public ChatResponseListener(final ApiClient client, final ApiClient.ResponseCallback listener) {
		this.listener = listener;
	}
}
