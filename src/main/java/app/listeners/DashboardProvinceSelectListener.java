/*
 * When a real province is picked, stores its id on the dashboard activity and asks the API for
 * that province's cities, which arrive through a DashboardCityCallback. It then clears the chosen
 * city so a city from another province is not kept.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.melrefen.app.Acitivties.DashboardActivity;

public class DashboardProvinceSelectListener implements AdapterView.OnItemSelectedListener {
    public final DashboardActivity activity;

    public DashboardProvinceSelectListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos,
                               long id) {
        if (pos > 0 && activity.provinces.size() > 0) {
            activity.searchProvinceId = Integer.parseInt(activity.provinces.get(pos - 1).getId());
            activity.apiClient.getCities(activity.provinces.get(pos - 1).getId(), activity, new DashboardCityCallback(activity));
            // Reset right after the request starts; the new city list arrives later through the
            // callback.
            activity.searchCityId = -1;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        activity.searchProvinceId = -1;
    }
}
