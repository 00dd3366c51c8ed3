/*
 * Asks for the cities of one province with a form body of two keys: the stored province and a
 * fixed "what" of "cities".
 */
package app.network;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import app.util.HeaderMaps;

/**
 * Form-encoded request for the cities of one province.
 */
public class CitiesRequest extends StringRequest
{
    public final String province;

    public CitiesRequest(ApiClient client, int method, String url,
                         Response.Listener onSuccess, Response.ErrorListener onError,
                         String province)
    {
        super(method, url, onSuccess, onError);
        this.province = province;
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
        params.put("province", province);
        // ProvincesRequest sends "provinces" under this same key, so this value is what selects
        // the cities list.
        params.put("what", "cities");
        return params;
    }
}
