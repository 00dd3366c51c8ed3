/*
 * Handles the province-list response for the dashboard search panel. On success it stores the
 * provinces on the activity and fills the province spinner with a label entry followed by each
 * province title. It then resets the city spinner to a single placeholder entry until a province
 * is picked. Errors are shown as a short toast.
 */
package app.listeners;

import android.widget.ArrayAdapter;
import android.widget.Toast;

import app.adapters.HintSpinnerAdapter;
import app.network.ApiClient;

import com.melrefen.app.Acitivties.DashboardActivity;
import com.melrefen.app.Models.Provinces;

import java.util.ArrayList;
import java.util.List;

public class DashboardLocationCallback implements ApiClient.ResponseCallback {
    public final DashboardActivity activity;

    public DashboardLocationCallback(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(boolean success, Object result) {
        List<Provinces> regions = (List<Provinces>) result;
        if (success) {
            activity.provinces = regions;

            ArrayList<String> list = new ArrayList<>();
            // The label at index 0 shifts every province by one, which is why
            // DashboardProvinceSelectListener reads provinces.get(pos - 1).
            list.add("استان");
            for (int i = 0; i < regions.size(); i++) {
                list.add(regions.get(i).getTitle());
            }
            HintSpinnerAdapter provincesAdapter = new HintSpinnerAdapter(activity, list);
            activity.provinceSpinner.setAdapter(provincesAdapter);

            // Default city list

            ArrayList<String> defaultList = new ArrayList<>();
            defaultList.add("انتخاب شهر");
            // Creating adapter for spinner
            ArrayAdapter<String> lastAdapter = new HintSpinnerAdapter(activity, defaultList);
            // Drop down layout style - list view with radio button
            lastAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Replacing the adapter drops any cities loaded for an earlier province.
            activity.citySpinner.setAdapter(lastAdapter);
        }
    }

    @Override
    public void onError(String message) {
        // Any exception from building or showing the toast is swallowed, so the error path cannot
        // crash the callback.
        try {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        } catch (Exception ignored) {
        }
    }
}
