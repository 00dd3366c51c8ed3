/*
 * Parses the server's reply as JSON and hands its ok flag and msg text to onResponse, even when ok
 * is false. A body that is not JSON, or lacks either key, reaches onError with a fixed message.
 */
package app.network;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

public class AuthResponseListener implements Response.Listener<String> {

	public final ApiClient.ResponseCallback listener;

	@Override
	public void onResponse(final String response) {
		try {
			final JSONObject json = new JSONObject(response);
			listener.onResponse(json.getBoolean("ok"), json.getString("msg"));
		} catch (final JSONException e) {
			listener.onError("خطا در تجزیه اطلاعات دریافتی");
		}
	}

	public AuthResponseListener(final ApiClient client, final ApiClient.ResponseCallback listener) {
		this.listener = listener;
	}
}
