/*
 * Sends a phone number and a day, month and year as a form-encoded body through Volley. The
 * constructor stores the values, and Volley later calls getHeaders and getParams when it builds
 * the request, so the fields must hold their final values at construction.
 */
package app.network;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import app.util.HeaderMaps;

/**
 * Form request carrying a phone number and a birth date.
 */
public class BirthdateRequest extends StringRequest {

    public final String phone;
    public final int bDay;
    public final int bMonth;
    public final int bYear;

    public BirthdateRequest(ApiClient client, int method, String url,
                             Response.Listener success,
                             Response.ErrorListener error,
                             String phone, int bDay, int bMonth, int bYear) {
        super(method, url, success, error);
        this.phone  = phone;
        this.bDay   = bDay;
        this.bMonth = bMonth;
        this.bYear  = bYear;
    }

    @Override
    public Map<String, String> getHeaders() {
        return HeaderMaps.of("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // The int parts are turned into decimal text, so a day of 7 is sent as "7" with no zero
        // padding.
        map.put("bDay", String.valueOf(bDay));
        map.put("bMonth", String.valueOf(bMonth));
        map.put("bYear", String.valueOf(bYear));
        return map;
    }
}
