/*
 * Builds a Volley string request that carries a single form field, token, with a form-encoded
 * content type. Volley reads getHeaders and getParams when it sends, and the constructor's
 * listeners receive the reply or the error.
 */
package app.network;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import app.util.HeaderMaps;
import com.android.volley.toolbox.StringRequest;

public class TokenRequest extends StringRequest {

	public final String token;

	public TokenRequest(final ApiClient client, int method, String url, final Response.Listener successListener, final Response.ErrorListener errorListener, String token) {
		super(method, url, successListener, errorListener);
		this.token = token;

	}

	@Override
	public Map<String, String> getHeaders() {
		return HeaderMaps.of("Content-Type", "application/x-www-form-urlencoded");
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> map = new HashMap<>();
		map.put("token", token);
		return map;
	}
}
