/*
 * Records the checked profile radio button as 0, 1 or 2 in the dashboard activity's
 * searchProfileType; an unchecked group or any other id leaves the previous value.
 */
package app.listeners;

import android.widget.RadioGroup;

import com.melrefen.app.Acitivties.DashboardActivity;
import com.melrefen.app.R;

public class DashboardProfileListener implements RadioGroup.OnCheckedChangeListener {
    public final DashboardActivity activity;

    public DashboardProfileListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Unlike the gender, house-status and sort listeners, numbering here starts at 0.
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.search_rb_profile0:
                activity.searchProfileType = 0;
                break;

            case R.id.search_rb_profile1:
                activity.searchProfileType = 1;
                break;

            case R.id.search_rb_profile2:
                activity.searchProfileType = 2;
                break;
        }
    }
}
