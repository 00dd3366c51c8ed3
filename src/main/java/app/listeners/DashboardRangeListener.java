/*
 * Copies the age-range seek bar's current minimum and maximum into searchMinAge and searchMaxAge
 * and shows them as "min - max" text.
 */
package app.listeners;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.melrefen.app.Acitivties.DashboardActivity;

public class DashboardRangeListener implements OnRangeSeekbarChangeListener {
    public final DashboardActivity activity;

    public DashboardRangeListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void valueChanged(Number minValue, Number maxValue) {
        // Converts through the value's string form, so it relies on the bar reporting whole
        // numbers such as 18 rather than 18.0.
        activity.searchMinAge = Integer.parseInt(minValue + "");
        activity.searchMaxAge = Integer.parseInt(maxValue + "");
        activity.seekRangeText.setText(minValue + " - " + maxValue);
    }
}
