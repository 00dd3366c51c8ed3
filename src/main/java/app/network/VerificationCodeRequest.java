package app.network;

import java.util.HashMap;
import java.util.Map;

import f1.p_2;
import g1.j_2;

/**
 * Form-encoded request that pairs a phone number with a code.
 */
public class VerificationCodeRequest extends j_2
{
    public final String code;

    public final String phone;

    /**
     * Phone comes before code here; swapped arguments would send each value under the other key.
     */
    public VerificationCodeRequest(ApiClient host, int verb, String str,
                                   p_2.b_2 onSuccess, p_2.a_2 onError,
                                   String phone, String code)
    {
        super(verb, str, onSuccess, onError);
        this.phone = phone;
        this.code = code;
    }

    @Override
    public Map<String, String> j()
    {
        return v1.a_2.a("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public Map<String, String> k()
    {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        return params;
    }
}
