package app.network;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

public class TokenResponseListener implements Response.Listener<String> {

	public final ApiClient.ResponseCallback listener;

	@Override
	public void onResponse(final String response) {
		try {
			final JSONObject json = new JSONObject(response);
			// A false ok is routed to onError with the server's msg, so onResponse only ever sees
			// true.
			if (json.getBoolean("ok")) {
				listener.onResponse(json.getBoolean("ok"), json.getString("msg"));
			}
			else {
				listener.onError(json.getString("msg"));
			}
		} catch (final JSONException e) {
			// Non-JSON text or a missing "ok" or "msg" key ends here.
			listener.onError("خطا در تجزیه اطلاعات دریافتی");
		}
	}

	public TokenResponseListener(final ApiClient client, final ApiClient.ResponseCallback listener) {
		this.listener = listener;
	}
}
