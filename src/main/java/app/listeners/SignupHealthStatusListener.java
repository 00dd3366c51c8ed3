/*
 * Records the checked health-status radio button on the SMS signup activity as 1, 2 or 3 in
 * healthStatus.
 */
package app.listeners;

import android.widget.RadioGroup;

import com.melrefen.app.Acitivties.SignupSMSActivity;
import com.melrefen.app.R;

public final class SignupHealthStatusListener implements RadioGroup.OnCheckedChangeListener {
    public final SignupSMSActivity activity;

    public SignupHealthStatusListener(SignupSMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Each case returns at once; the empty default leaves healthStatus unchanged for an
        // unchecked group (id -1) or any other id.
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.register_rb_healthStatus1:
                activity.healthStatus = 1;
                return;
            case R.id.register_rb_healthStatus2:
                activity.healthStatus = 2;
                return;
            case R.id.register_rb_healthStatus3:
                activity.healthStatus = 3;
                return;
            default:
        }
    }
}
