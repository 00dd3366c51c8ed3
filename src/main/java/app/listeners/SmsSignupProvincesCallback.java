/*
 * Callback for the province load in SignupSMSActivity. A successful list is kept in
 * activity.provinces and shown in the province spinner behind a hint item, while any error ends
 * the screen. A failed result only hides loadingHelper and leaves the spinner and the lists
 * unchanged.
 */
package app.listeners;

import android.widget.Toast;

import app.adapters.HintSpinnerAdapter;
import app.network.ApiClient;

import com.melrefen.app.Acitivties.SignupSMSActivity;
import com.melrefen.app.Models.Provinces;

import java.util.ArrayList;
import java.util.List;

public class SmsSignupProvincesCallback implements ApiClient.ResponseCallback {
    public final SignupSMSActivity activity;

    public SmsSignupProvincesCallback(SignupSMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(boolean success, Object result) {
        // The cast happens before the success check; erased generics mean element types are only
        // checked when items are read.
        List<Provinces> data = (List<Provinces>) result;
        activity.loadingHelper.dismiss();
        if (success) {
            activity.provinces = data;

            // The hint is entry 0, so data.get(i) is shown at position i + 1; an empty list gives
            // a spinner with only the hint.
            ArrayList<String> list = new ArrayList<String>();
            list.add("استان");
            for (int i = 0; i < data.size(); i++) {
                list.add(data.get(i).getTitle());
            }
            // No drop-down resource is set, so the adapter's default drop-down layout is used.
            HintSpinnerAdapter dataAdapter = new HintSpinnerAdapter(activity, list);
            activity.provinceSpinner.setAdapter(dataAdapter);
            // A new province list makes any chosen city stale, so cityId returns to 0.
            activity.cityId = 0;
        }
    }

    @Override
    public void onError(String message) {
        activity.loadingHelper.dismiss();
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        // Any load error shows the message and then closes this screen.
        activity.finish();
    }
}
