/*
 * Volley string request that posts a phone number and a code as form fields. The method, URL and
 * success and error listeners are all given by the caller.
 */
package app.network;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import app.util.HeaderMaps;

public class VerificationCodeRequest extends StringRequest
{
    public final String code;

    public final String phone;

    /**
     * The constructor takes phone before code, the reverse of the field order above, so callers
     * must pass them in this order.
     */
    public VerificationCodeRequest(ApiClient host, int verb, String str,
                                   Response.Listener onSuccess, Response.ErrorListener onError,
                                   String phone, String code)
    {
        super(verb, str, onSuccess, onError);
        this.phone = phone;
        this.code = code;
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
        params.put("code", code);
        return params;
    }
}
