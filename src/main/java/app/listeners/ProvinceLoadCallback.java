package app.listeners;

import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.melrefen.app.Acitivties.EditProfileActivity;
import com.melrefen.app.Models.Provinces;

import java.util.ArrayList;
import java.util.List;

import app.adapters.HintSpinnerAdapter;
import app.network.ApiClient;
import app.network.ListResponseListener;
import app.network.ServerErrorListenerJ;
import app.network.YearsRequest;

/**
 * Fills the province spinner and loads cities for the preselected province. On any response it
 * then requests the birth-year data.
 */
public class ProvinceLoadCallback implements ApiClient.ResponseCallback {
    public final EditProfileActivity activity;

    public ProvinceLoadCallback(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(boolean isSuccess, Object obj) {
        List<Provinces> provinceList = (List<Provinces>) obj;
        activity.progressDialog.dismiss();
        if (isSuccess) {
            activity.provinces = provinceList;
            ArrayList<String> provinceStringList = new ArrayList<>();
            // default value
            provinceStringList.add("استان");
            for (int i = 0; i < provinceList.size(); i++) {
                provinceStringList.add(provinceList.get(i).getTitle());
            }
            ArrayAdapter<String> adapter = new HintSpinnerAdapter(activity, provinceStringList);
            activity.provinceSpinner.setAdapter(adapter);
            // defVal is a spinner position, and the placeholder at position 0 shifts every
            // province title by one, so the province list index is defVal - 1.
            int defVal = adapter.getPosition(activity.user.getProvinceTitle());
            activity.provinceSpinner.setSelection(defVal,false);
            int i = defVal - 1;
            // The index is capped to the last province index. With 5 provinces the spinner has
            // 6 entries, and position 5 becomes index 4.
            if (defVal >= activity.provinces.size())
                i = activity.provinces.size() - 1;
            // A province title that is not in the list (position -1) loads no cities until the
            // member picks a province.
            if (i >= 0) {
                String id = activity.provinces.get(i).getId();
                // CitySpinnerCallback fills the city spinner with the result.
                activity.apiClient.getCities(id, activity, new CitySpinnerCallback(activity));
            }

        }
        // This request runs whether or not the province response succeeded, and
        // ProfileDataCallback handles its result.
        ApiClient apiClient = activity.apiClient;
        ApiClient.ResponseCallback callback = new ProfileDataCallback(activity);
        apiClient.loadApiLink(activity);
        String url = apiClient.baseUrl + "getData.php";
        Request<String> request = new YearsRequest(apiClient, Request.Method.POST, url, new ListResponseListener(apiClient, callback), new ServerErrorListenerJ(apiClient, callback));
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 5, 1.0F));
        apiClient.getRequestQueue(activity).add(request);
    }

    @Override
    public void onError(String message) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        // An error finishes the editor, and the birth-year request is never sent.
        activity.finish();
    }
}
