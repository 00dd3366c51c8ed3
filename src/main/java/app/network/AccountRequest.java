/*
 * Builds a Volley string request whose body is the form-encoded username and password given to the
 * constructor. Volley reads getHeaders and getParams when it sends, and the listeners receive the
 * reply or the error.
 */
package app.network;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import app.util.HeaderMaps;
import com.android.volley.toolbox.StringRequest;

/**
 * Same form fields and headers as VersionCheckRequest; only the target url differs between the two.
 */
public class AccountRequest extends StringRequest {
	
	public final String username;

	public final String password;

	public AccountRequest(final ApiClient client, int method, String url, final Response.Listener successListener, final Response.ErrorListener errorListener, String username, String password) {
		super(method, url, successListener, errorListener);
        this.username = username;
        this.password = password;
	}

	@Override
	public Map<String, String> getHeaders() {
		return HeaderMaps.of("Content-Type", "application/x-www-form-urlencoded");
	}

	@Override
	public Map<String, String> getParams() {
		// Volley encodes this map into the body only for methods that carry one, such as POST. A
		// new map is built on each call.
		Map<String, String> map = new HashMap<>();
		map.put("username", username);
		map.put("password", password);
		return map;
	}
}
