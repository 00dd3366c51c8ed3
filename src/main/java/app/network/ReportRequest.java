/*
 * Builds a Volley string request that posts username, password, user, title and description as
 * form fields with a form-encoded content type. Volley reads getHeaders and getParams when it
 * sends, and the constructor's listeners receive the reply or the error.
 */
package app.network;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import app.util.HeaderMaps;
import com.android.volley.toolbox.StringRequest;

/**
 * درخواست ارسال گزارش
 */
public class ReportRequest extends StringRequest {

	public final String username;

	public final String password;

	public final String user;

	public final String description;

	public final String title;

	public ReportRequest(final ApiClient client, int method, String url, final Response.Listener successListener, final Response.ErrorListener errorListener, String username, String password, String user, String description, String title) {
		super(method, url, successListener, errorListener);
        this.username = username;
        this.password = password;
        this.user = user;
        this.description = description;
		this.title = title;
	}

	@Override
	public Map<String, String> getHeaders() {
		return HeaderMaps.of("Content-Type", "application/x-www-form-urlencoded");
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> map = new HashMap<>();
		map.put("username", username);
		map.put("password", password);
		map.put("user", user);
		map.put("description", description);
		map.put("title", title);
        // This is the only field not taken from the constructor; every call adds it with the same
        // value.
        map.put("job", "report");
		return map;
	}
}
