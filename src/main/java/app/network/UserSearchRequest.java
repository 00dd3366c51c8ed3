/*
 * A Volley string request that posts a user search as URL-encoded form fields: the credentials
 * plus age range, location, gender, house status, profile-picture, page and sort filters. The int
 * filters are stored at construction and turned into decimal strings each time getParams runs; the
 * reply and failures go to the two listeners passed in.
 */
package app.network;

import app.util.HeaderMaps;

import java.util.HashMap;
import java.util.Map;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class UserSearchRequest extends StringRequest {

    public final String username;
    public final String password;
    public final int ageMax;
    public final int ageMin;
    public final int province;
    public final int city;
    public final int genderFilter;
    public final int houseStatus;
    public final int profilePic;
    public final int page;
    public final int sort;

    @Override
    public Map<String, String> getHeaders() {
        return HeaderMaps.of("Content-Type", "application/x-www-form-urlencoded");
    } // Content-Type:: application/x-www-form-urlencoded


    @Override
    public Map<String, String> getParams() {
        // Java field names differ from some wire keys: ageMax goes as age_max, ageMin as age_min
        // and profilePic as profile_pic, while genderFilter and houseStatus keep their camel-case
        // names.
        final HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        // Concatenating with "" gives plain decimal text, e.g. ageMax 35 becomes "35" and -1
        // becomes "-1".
        params.put("age_max", "" + ageMax);
        params.put("age_min", "" + ageMin);
        params.put("province", "" + province);
        params.put("city", "" + city);
        params.put("genderFilter", "" + genderFilter);
        params.put("houseStatus", "" + houseStatus);
        params.put("profile_pic", "" + profilePic);
        params.put("page", "" + page);
        params.put("sort", "" + sort);
        return params;
    }

    public UserSearchRequest(ApiClient apiClient, int i, String url, Response.Listener response, Response.ErrorListener customValues, String username, String password, int ageMax, int ageMin, int province, int city, int genderFilter, int houseStatus, int profilePic, int page, int sort) {
        super(i, url, response, customValues);
        this.username = username;
        this.password = password;
        this.ageMax = ageMax;
        this.ageMin = ageMin;
        this.province = province;
        this.city = city;
        this.genderFilter = genderFilter;
        this.houseStatus = houseStatus;
        this.profilePic = profilePic;
        this.page = page;
        this.sort = sort;
    }


}
