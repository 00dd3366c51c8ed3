/*
 * Fills the signup city spinner from a city-list response. The loading indicator is dismissed
 * first on both paths. A successful result is stored as the activity's cities and shown after a
 * label entry. Errors are shown as a message through the loading helper.
 */
package app.listeners;

import android.widget.ArrayAdapter;

import app.adapters.HintSpinnerAdapter;
import app.network.ApiClient;

import com.melrefen.app.Acitivties.SignupSMSActivity;
import com.melrefen.app.Models.Provinces;

import java.util.ArrayList;
import java.util.List;

public class SignupSpinnerCallback implements ApiClient.ResponseCallback {
    public final SignupSMSActivity activity;

    public SignupSpinnerCallback(SignupSMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(boolean success, Object result) {
        // Cities arrive as Provinces models; only getTitle is used for the spinner text.
        List<Provinces> choices = (List<Provinces>) result;
        activity.loadingHelper.dismiss();
        if (success) {
            activity.cities = choices;
            ArrayList<String> list = new ArrayList<>();
            // With an empty result, the spinner holds only this label entry.
            list.add("شهر");
            for (int i = 0; i < choices.size(); i++) {
                list.add(choices.get(i).getTitle());
            }
            // Creating adapter for spinner
            ArrayAdapter<String> dataAdapter = new HintSpinnerAdapter(activity, list);
            // Drop down layout style - list view with radio button
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            activity.citySpinner.setAdapter(dataAdapter);
        }
    }

    @Override
    public void onError(String message) {
        activity.loadingHelper.dismiss();
        activity.loadingHelper.showMessage(activity, message);
    }
}
