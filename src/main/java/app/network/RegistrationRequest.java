/*
 * Volley string request that posts registration details (username, password, phone, gender and
 * marital status) as form fields. Callers supply the HTTP method, URL and result listeners.
 */
package app.network;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import app.util.HeaderMaps;

public class RegistrationRequest extends StringRequest
{
    public final String username;

    public final String password;

    public final String phone;

    public final String gender;

    public final String maritalStatus;

    public RegistrationRequest(ApiClient host, int verb, String str, Response.Listener onSuccess,
                               Response.ErrorListener onError,
                               String username, String password, String phone, String gender, String maritalStatus)
    {
        super(verb, str, onSuccess, onError);
        this.username = username;
        this.password = password;
        this.phone = phone;
        this.gender = gender;
        this.maritalStatus = maritalStatus;
    }

    @Override
    public Map<String, String> getHeaders()
    {
        // The content type is set by hand to match the form-encoded body that Volley builds from
        // getParams.
        return HeaderMaps.of(
                "Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public Map<String, String> getParams()
    {
        // Volley encodes this map as the request body. The marital status goes out under the key
        // marry, and the other fields keep their own names as keys.
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("phone", phone);
        params.put("gender", gender);
        params.put("marry", maritalStatus);
        return params;
    }
}
