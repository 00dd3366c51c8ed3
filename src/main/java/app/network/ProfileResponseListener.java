/*
 * Parses the reply as JSON and passes both ok and msg to onResponse, including when ok is false.
 * Only a parse failure or a missing key goes to onError, with a fixed message.
 */
package app.network;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

public class ProfileResponseListener implements Response.Listener<String> {
	public final ApiClient.ResponseCallback listener;

    public ProfileResponseListener(final ApiClient client, final ApiClient.ResponseCallback listener) {
		this.listener = listener;
	}

    @Override
    public void onResponse(final String response) {
		try {
			final JSONObject json = new JSONObject(response);
			listener.onResponse(json.getBoolean("ok"), json.getString("msg"));
		} catch (final JSONException e) {
			listener.onError("خطا در تجزیه اطلاعات دریافتی");
		}
	}
}
