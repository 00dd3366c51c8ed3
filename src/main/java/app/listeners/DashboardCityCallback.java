/*
 * Handles the cities reply for DashboardActivity: on success the list is stored on the activity
 * and its titles become the city spinner's entries; a refused reply changes nothing and a
 * connection error only shows a toast.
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

/**
 * Fills the dashboard's city spinner with the cities of the picked province. Entry 0 is the hint,
 * so city n sits at spinner position n + 1, as DashboardCitySelectListener expects.
 */
public class DashboardCityCallback implements ApiClient.ResponseCallback {
    public final DashboardActivity activity;

    public DashboardCityCallback(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(boolean success, Object result) {
        List<Provinces> cities = (List<Provinces>) result;
        if (success) {
            // Stored together with the spinner entries so a selected position can be mapped back,
            // e.g. with cities A and B the spinner holds hint, A, B and position 2 means
            // cities.get(1).
            activity.cities = cities;

            ArrayList<String> list = new ArrayList<>();
            list.add("انتخاب شهر");
            for (int i = 0; i < cities.size(); i++) {
                list.add(cities.get(i).getTitle());
            }
            ArrayAdapter<String> citiesAdapter = new HintSpinnerAdapter(activity, list);
            citiesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            activity.citySpinner.setAdapter(citiesAdapter);
        }
    }

    @Override
    public void onError(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
