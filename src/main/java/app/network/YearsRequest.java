/*
 * Volley string request with no fields of its own, whose parameters are always the single pair
 * what=years, sent with the method, URL and listeners passed in.
 */
package app.network;

import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import app.util.HeaderMaps;

public class YearsRequest extends StringRequest
{
    public YearsRequest(ApiClient host, int verb, String str, Response.Listener onSuccess, Response.ErrorListener onError)
    {
        super(verb, str, onSuccess, onError);
    }

    @Override
    public Map<String, String> getHeaders()
    {
        return HeaderMaps.of(
                "Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public Map<String, String> getParams()
    {
        // The HeaderMaps.of helper builds the body parameters here, not headers.
        return HeaderMaps.of("what", "years");
    }
}
