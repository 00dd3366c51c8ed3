/*
 * Requests the province list. The body never depends on caller data, only on the fixed "what" key,
 * so every instance sends the same form.
 */
package app.network;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import app.util.HeaderMaps;

/**
 * Form-encoded request for the province list; the only field is "what".
 */
public class ProvincesRequest extends StringRequest
{
    /**
     * Only the method, URL and listeners are used; client is not stored.
     */
    public ProvincesRequest(ApiClient client, int method, String url,
                         Response.Listener onSuccess, Response.ErrorListener onError)
    {
        super(method, url, onSuccess, onError);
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
        params.put("what", "provinces");
        return params;
    }
}
