/*
 * Generic form request that sends only the username and password the caller supplies, so any
 * endpoint that needs just those two keys can use it. Volley asks for the headers and params when
 * it builds the body.
 */
package app.network;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import app.util.HeaderMaps;

/**
 * Form-encoded request that carries a username and a password.
 */
public class CredentialsRequest extends StringRequest
{
    public final String username;

    public final String password;

    /**
     * verb and str are the HTTP method and URL, passed straight to StringRequest; the host
     * argument is not stored.
     */
    public CredentialsRequest(ApiClient host, int verb, String str,
                         Response.Listener onSuccess, Response.ErrorListener onError,
                         String username, String password)
    {
        super(verb, str, onSuccess, onError);
        this.username = username;
        this.password = password;
    }

    @Override
    public Map<String, String> getHeaders()
    {
        // The content type matches the flat key/value map that getParams() returns.
        return HeaderMaps.of("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public Map<String, String> getParams()
    {
        // The keys are fixed wire names, and null values go into the map unchanged.
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        return params;
    }
}
