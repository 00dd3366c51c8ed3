/*
 * Asks the server to delete one message. The constructor keeps the credentials, contact and
 * message, and getParams sends them with a fixed "job". EditMessageRequest sends the same four
 * keys with "job" set to "edit" and an extra "text".
 */
package app.network;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import app.util.HeaderMaps;
import com.android.volley.toolbox.StringRequest;

/**
 * درخواست حذف
 */
public class DeleteMessageRequest extends StringRequest {


	public final String username;

	public final String password;

	public final String contact;

    /**
     * Sent under the "message" key exactly as given.
     */
    public final String message;

	/**
	 * client is ignored; credentials, contact and message are sent as given.
	 */
	public DeleteMessageRequest(final ApiClient client, int method, String url, final Response.Listener successListener, final Response.ErrorListener errorListener, String username, String password, String contact, String message) {
		super(method, url, successListener, errorListener);
        this.username = username;
        this.password = password;
        this.contact = contact;
        this.message = message;
	}

	@Override
	public Map<String, String> getHeaders() {
		// Form-encoded like the other requests here.
		return HeaderMaps.of("Content-Type", "application/x-www-form-urlencoded");
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> map = new HashMap<>();
		map.put("username", username);
		map.put("password", password);
		map.put("contact", contact);
        map.put("message", message);
		// The job field is fixed to "delete" for this request.
		map.put("job", "delete");
		return map;
	}
}
