/*
 * Posts a user's credentials together with seventeen profile fields as one form-encoded body. The
 * constructor copies each argument into a final field, and getParams reads those fields back into
 * a map under the server's key names when Volley builds the body. Every profile value is a String,
 * birth date parts included, so any number formatting happens before construction.
 */
package app.network;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import app.util.HeaderMaps;

/**
 * Form request carrying a user's credentials and profile fields.
 */
public class ProfileUpdateRequest extends StringRequest {

    public final String username;
    public final String password;
    public final String name;
    public final String bDay;
    public final String bMon;
    public final String bYear;
    public final String description;
    public final String province;
    public final String city;
    public final String situation;
    public final String beautyRange;
    public final String skinColor;
    public final String height;
    public final String weight;
    public final String style;
    public final String healthStatus;
    public final String economyStatus;
    public final String carStatus;
    public final String houseStatus;

    /**
     * The seventeen profile strings arrive in one long positional list of identical types, so
     * swapping two arguments still compiles but sends values under the wrong keys; callers must
     * pass them in exactly this order.
     */
    public ProfileUpdateRequest(ApiClient client, int method, String url,
                                Response.Listener success,
                                Response.ErrorListener error,
                                String username, String password,
                                String name, String bDay, String bMon, String bYear,
                                String description, String province, String city,
                                String situation, String beautyRange, String skinColor,
                                String height, String weight, String style,
                                String healthStatus, String economyStatus,
                                String carStatus, String houseStatus) {
        super(method, url, success, error);
        this.username      = username;
        this.password      = password;
        this.name          = name;
        this.bDay          = bDay;
        this.bMon          = bMon;
        this.bYear         = bYear;
        this.description   = description;
        this.province      = province;
        this.city          = city;
        this.situation     = situation;
        this.beautyRange   = beautyRange;
        this.skinColor     = skinColor;
        this.height        = height;
        this.weight        = weight;
        this.style         = style;
        this.healthStatus  = healthStatus;
        this.economyStatus = economyStatus;
        this.carStatus     = carStatus;
        this.houseStatus   = houseStatus;
    }

    @Override
    public Map<String, String> getHeaders() {
        return HeaderMaps.of("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public Map<String, String> getParams() {
        // Nineteen entries are built on each call; most keys equal the field names, so renaming a
        // field does not change the wire format, but renaming a key does.
        Map<String, String> map = new HashMap<>();
        map.put("username",      username);
        map.put("password",      password);
        map.put("name",          name);
        // The month goes out under "bMon", whereas BirthdateRequest sends its month under
        // "bMonth", so the two requests name the month differently.
        map.put("bDay",          bDay);
        map.put("bMon",          bMon);
        map.put("bYear",         bYear);
        map.put("description",   description);
        map.put("province",      province);
        map.put("city",          city);
        // The situation field is the one value sent under a key that differs from its field name,
        // so searching the body for "situation" finds nothing.
        map.put("vaziatTahol", situation);
        map.put("beautyRange",   beautyRange);
        map.put("skinColor",     skinColor);
        map.put("height",        height);
        map.put("weight",        weight);
        map.put("style",         style);
        map.put("healthStatus",  healthStatus);
        map.put("economyStatus", economyStatus);
        map.put("carStatus",     carStatus);
        map.put("houseStatus",   houseStatus);
        return map;
    }
}
