/*
 * Builds a Volley string request that sends a token and a text as form fields named firebase and
 * text, with a form-encoded content type. The listeners given to the constructor receive the reply
 * or the error.
 */
package app.network;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import app.util.HeaderMaps;
import com.android.volley.toolbox.StringRequest;

public class FirebaseMessageRequest extends StringRequest {

    public final String token;
    public final String text;

	public FirebaseMessageRequest(final ApiClient client, int method, String url, final Response.Listener successListener, final Response.ErrorListener errorListener, String token, String text) {
		super(method, url, successListener, errorListener);
        this.token = token;
        this.text = text;
	}

	@Override
	public Map<String, String> getHeaders() {
		return HeaderMaps.of("Content-Type", "application/x-www-form-urlencoded");
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> map = new HashMap<>();
		map.put("firebase", token);
		map.put("text", text);
		return map;
	}
}
