/*
 * Posts a username, password, contact and last message as a form-encoded body. The values are
 * fixed in the constructor and read back by getParams whenever Volley builds the body, and the
 * listeners given to the constructor receive the outcome.
 */
package app.network;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import app.util.HeaderMaps;

/**
 * Form request carrying a contact together with the last message sent to it.
 */
public class ContactMessageRequest extends StringRequest {

    public final String username;
    public final String password;
    public final String contact;
    public final String lastMessage;

    public ContactMessageRequest(ApiClient client, int method, String url,
                                  Response.Listener success,
                                  Response.ErrorListener error,
                                  String username, String password,
                                  String contact, String lastMessage) {
        super(method, url, success, error);
        this.username    = username;
        this.password    = password;
        this.contact     = contact;
        this.lastMessage = lastMessage;
    }

    @Override
    public Map<String, String> getHeaders() {
        return HeaderMaps.of("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public Map<String, String> getParams() {
        // A fresh map is built from the final fields on each call, so repeated calls give the same
        // four keys; a null field cannot be form-encoded by Volley's default body encoding.
        Map<String, String> map = new HashMap<>();
        map.put("username",    username);
        map.put("password",    password);
        map.put("contact",     contact);
        map.put("lastMessage", lastMessage);
        return map;
    }
}
