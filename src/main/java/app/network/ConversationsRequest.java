/*
 * Requests one page of the member's conversations. Credentials and the page number are kept from
 * the constructor and sent as a form body whenever Volley asks for getParams.
 */
package app.network;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import app.util.HeaderMaps;

/**
 * Form-encoded request for one page of conversations; "job" is fixed at "get".
 */
public class ConversationsRequest extends StringRequest
{
    public final String username;

    public final String password;

    /**
     * The page number is not checked and is sent as its decimal text, so page 2 goes out as "2".
     */
    public final int page;

    public ConversationsRequest(ApiClient client, int method, String url,
                         Response.Listener onSuccess, Response.ErrorListener onError,
                         String username, String password, int page)
    {
        super(method, url, onSuccess, onError);
        this.username = username;
        this.password = password;
        this.page = page;
    }

    @Override
    public Map<String, String> getHeaders()
    {
        return HeaderMaps.of("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public Map<String, String> getParams()
    {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("page", String.valueOf(page));
        params.put("job", "get");
        return params;
    }
}
