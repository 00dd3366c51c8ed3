package app.network;

import org.json.JSONException;
import org.json.JSONObject;

import http.RequestListeners;

public class TokenResponseListener implements RequestListeners.SuccessListener {

	public final ApiClient.ResponseCallback listener;

	@Override
	public void onResponse(final Object response) {
		final String r = (String)response;
		try {
			final JSONObject json = new JSONObject(r);
			// A false ok is routed to onError with the server's msg, so onSuccess only ever sees
			// true.
			if (json.getBoolean("ok")) {
				listener.onSuccess(json.getBoolean("ok"), json.getString("msg"));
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
