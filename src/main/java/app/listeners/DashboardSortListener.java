package app.listeners;

import android.widget.RadioGroup;

import com.melrefen.app.Acitivties.DashboardActivity;
import com.melrefen.app.R;

public class DashboardSortListener implements RadioGroup.OnCheckedChangeListener {
    public final DashboardActivity activity;

    public DashboardSortListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the all and new buttons are mapped, to 1 and 2; any other checked id leaves
        // searchSort unchanged.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.search_rb_sortall:
                activity.searchSort = 1;
                break;

            case R.id.search_rb_sortnew:
                activity.searchSort = 2;
                break;
        }
    }
}
