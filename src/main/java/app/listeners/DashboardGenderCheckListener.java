package app.listeners;

import android.widget.RadioGroup;

import com.melrefen.app.Acitivties.DashboardActivity;
import com.melrefen.app.R;

public class DashboardGenderCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final DashboardActivity activity;

    public DashboardGenderCheckListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Reads the group's checked id rather than the i argument; any id not listed leaves
        // searchGender at its previous value.
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.search_rb_gender_both:
                activity.searchGender = 3;
                break;

            case R.id.search_rb_gender_male:
                activity.searchGender = 1;
                break;

            case R.id.search_rb_gender_female:
                activity.searchGender = 2;
                break;
        }
    }
}
