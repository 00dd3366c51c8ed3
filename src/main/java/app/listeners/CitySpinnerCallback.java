/*
 * Fills the edit-profile city spinner from a fetched city list and preselects the member's current
 * city; an error closes the progress dialog and shows a long toast.
 */
package app.listeners;

import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.melrefen.app.Acitivties.EditProfileActivity;
import com.melrefen.app.Models.Provinces;

import java.util.ArrayList;
import java.util.List;

import app.adapters.HintSpinnerAdapter;
import app.network.ApiClient;

public class CitySpinnerCallback implements ApiClient.ResponseCallback {
    public final EditProfileActivity activity;

    public CitySpinnerCallback(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(boolean isSuccess, Object obj) {
        List<Provinces> cityList = (List<Provinces>) obj;
        activity.progressDialog.dismiss();
        if (isSuccess) {
            // Kept on the activity next to the spinner; because of the placeholder at position 0,
            // list index i matches spinner position i + 1.
            activity.cities = cityList;
            ArrayList<String> cityStringList = new ArrayList<>();
            // default value
            cityStringList.add("شهر");
            for (int i = 0; i < cityList.size(); i++) {
                cityStringList.add(cityList.get(i).getTitle());
            }
            ArrayAdapter<String> adapter = new HintSpinnerAdapter(activity, cityStringList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            activity.citySpinner.setAdapter(adapter);
            // getPosition returns -1 when the member's city title is not among the entries; with
            // three cities, a title equal to the second city's gives position 2.
            int defVal = adapter.getPosition(activity.user.getCityTitle());
            // The false argument selects the entry without animation.
            activity.citySpinner.setSelection(defVal,false);
        }
    }

    @Override
    public void onError(String message) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
