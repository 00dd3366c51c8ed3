/*
 * Turns the city spinner's selection into a numeric city id on the dashboard activity, which the
 * search filters read from searchCityId.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.melrefen.app.Acitivties.DashboardActivity;

public class DashboardCitySelectListener implements AdapterView.OnItemSelectedListener {
    public final DashboardActivity activity;

    public DashboardCitySelectListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos,
                               long id) {
        // Position 0 is treated as a label with no city, so pos 2 maps to cities.get(1); choosing
        // the label keeps the previous id.
        if (pos > 0 && activity.cities.size() > 0) {
            activity.searchCityId = Integer.parseInt(activity.cities.get(pos - 1).getId());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // -1 means no city chosen; the province listener sets the same value.
        activity.searchCityId = -1;
    }
}
