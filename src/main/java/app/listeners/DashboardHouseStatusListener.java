/*
 * Records the checked house-status radio button as a number in the dashboard activity's
 * searchHouseStatus, in the same way the other dashboard radio listeners each write one search
 * field.
 */
package app.listeners;

import android.widget.RadioGroup;

import com.melrefen.app.Acitivties.DashboardActivity;
import com.melrefen.app.R;

public class DashboardHouseStatusListener implements RadioGroup.OnCheckedChangeListener {
    public final DashboardActivity activity;

    public DashboardHouseStatusListener(DashboardActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads the group's current checked id instead of i; both name the newly checked button when
     * this fires, so either would select the same case.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Buttons 1 to 3 store the same number in searchHouseStatus; an unchecked group (id -1) or
        // other id leaves it unchanged.
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.search_rb_houseStatus1:
                activity.searchHouseStatus = 1;
                break;

            case R.id.search_rb_houseStatus2:
                activity.searchHouseStatus = 2;
                break;

            case R.id.search_rb_houseStatus3:
                activity.searchHouseStatus = 3;
                break;
        }
    }
}
