/*
 * Extends the profile-update form with sign-up fields. The constructor passes the shared profile
 * fields to ProfileUpdateRequest and keeps gender, type, phone and refer; getParams takes the
 * parent's map and adds those four keys.
 */
package app.network;

import java.util.Map;

import com.android.volley.Response;

/**
 * Form-encoded sign-up: the account, its phone, the referral code the member typed (may be empty)
 * and the same profile keys as ProfileUpdateRequest.
 */
public class RegisterRequest extends ProfileUpdateRequest
{
    public final String gender;
    public final String type;
    public final String phone;
    public final String refer;

    public RegisterRequest(ApiClient client, int method, String url,
                         Response.Listener onSuccess, Response.ErrorListener onError,
                         String username, String password, String gender, String type, String phone,
                         String name, String bDay, String bMon, String bYear, String description,
                         String province, String city, String situation, String beautyRange,
                         String skinColor, String height, String weight, String style,
                         String healthStatus, String economyStatus, String carStatus, String houseStatus,
                         String refer)
    {
        // The argument order must match ProfileUpdateRequest's constructor exactly. Every
        // parameter is a String, so a swap would still compile and send values under the wrong
        // keys.
        super(client, method, url, onSuccess, onError, username, password, name, bDay, bMon, bYear,
                description, province, city, situation, beautyRange, skinColor, height, weight,
                style, healthStatus, economyStatus, carStatus, houseStatus);
        this.gender = gender;
        this.type = type;
        this.phone = phone;
        this.refer = refer;
    }

    @Override
    public Map<String, String> getParams()
    {
        // Relies on the parent returning a map that accepts put; any key the parent already set
        // under one of the four names below is replaced.
        Map<String, String> params = super.getParams();
        params.put("gender", gender);
        params.put("type", type);
        params.put("phone", phone);
        // refer goes in as given, so an empty code is sent as an empty value rather than left out.
        params.put("refer", refer);
        return params;
    }
}
