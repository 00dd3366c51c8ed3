package app.listeners;

import com.melrefen.app.Acitivties.DashboardActivity;

public class DashboardRangeListener implements h1.a_2 {
    public final DashboardActivity activity;

    public DashboardRangeListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Number minValue, Number maxValue) {
        // Values go through their string form into parseInt, so a non-integral Number such as 2.5
        // throws.
        activity.searchHouseStatus = Integer.parseInt(minValue + "");
        activity.searchSortType = Integer.parseInt(maxValue + "");
        activity.seekRangeText.setText(minValue + " - " + maxValue);
    }
}
