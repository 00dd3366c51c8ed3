package app.network;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import app.util.HeaderMaps;

/**
 * Form-encoded sign-up: the account, its phone and the same profile keys as ProfileUpdateRequest.
 */
public class RegisterRequest extends StringRequest
{
    public final String username;
    public final String password;
    public final String gender;
    public final String type;
    public final String phone;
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

    public RegisterRequest(ApiClient host, int verb, String str,
                         Response.Listener onSuccess, Response.ErrorListener onError,
                         String username, String password, String gender, String type, String phone,
                         String name, String bDay, String bMon, String bYear, String description,
                         String province, String city, String situation, String beautyRange,
                         String skinColor, String height, String weight, String style,
                         String healthStatus, String economyStatus, String carStatus, String houseStatus)
    {
        super(verb, str, onSuccess, onError);
        this.username = username;
        this.password = password;
        this.gender = gender;
        this.type = type;
        this.phone = phone;
        this.name = name;
        this.bDay = bDay;
        this.bMon = bMon;
        this.bYear = bYear;
        this.description = description;
        this.province = province;
        this.city = city;
        this.situation = situation;
        this.beautyRange = beautyRange;
        this.skinColor = skinColor;
        this.height = height;
        this.weight = weight;
        this.style = style;
        this.healthStatus = healthStatus;
        this.economyStatus = economyStatus;
        this.carStatus = carStatus;
        this.houseStatus = houseStatus;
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
        params.put("gender", gender);
        params.put("type", type);
        params.put("phone", phone);
        params.put("name", name);
        params.put("bDay", bDay);
        params.put("bMon", bMon);
        params.put("bYear", bYear);
        params.put("description", description);
        params.put("province", province);
        params.put("city", city);
        params.put("vaziatTahol", situation);
        params.put("beautyRange", beautyRange);
        params.put("skinColor", skinColor);
        params.put("height", height);
        params.put("weight", weight);
        params.put("style", style);
        params.put("healthStatus", healthStatus);
        params.put("economyStatus", economyStatus);
        params.put("carStatus", carStatus);
        params.put("houseStatus", houseStatus);
        return params;
    }
}
