/*
 * Sends a phone number to the server as a single form field; Volley calls getHeaders and getParams
 * while building the request, then hands the reply text to onSuccess or the failure to onError.
 */
package app.network;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import app.util.HeaderMaps;

/**
 * Form-encoded request that asks for an SMS code to be sent to a phone number.
 */
public class SmsCodeRequest extends StringRequest
{
    public final String phone;

    /**
     * client is accepted but not kept; only method, url and the two listeners reach StringRequest.
     */
    public SmsCodeRequest(ApiClient client, int method, String url,
                         Response.Listener onSuccess, Response.ErrorListener onError,
                         String phone)
    {
        super(method, url, onSuccess, onError);
        this.phone = phone;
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
        params.put("phone", phone);
        return params;
    }
}
