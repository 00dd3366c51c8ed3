/*
 * Callback for the province load in SignupActivity2. A successful list is kept in
 * activity.provinces and shown in the province spinner behind a hint item, while any error ends
 * the screen. A failed result only hides the loader and leaves the spinner and the lists as they
 * were.
 */
package app.listeners;

import android.widget.Toast;

import app.adapters.HintSpinnerAdapter;
import app.network.ApiClient;

import com.melrefen.app.Acitivties.SignupActivity2;
import com.melrefen.app.Models.Provinces;

import java.util.ArrayList;
import java.util.List;

public class SignupProvincesCallback implements ApiClient.ResponseCallback {
    public final SignupActivity2 activity;

    public SignupProvincesCallback(SignupActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(boolean success, Object result) {
        // The cast comes before the success check; generics are erased, so element types are only
        // checked when items are read.
        List<Provinces> regions = (List<Provinces>) result;
        activity.loader.dismiss();
        if (success) {
            activity.provinces = regions;

            // The hint goes first, so province i appears at spinner position i + 1; for example,
            // 31 provinces give 32 spinner items.
            ArrayList<String> list = new ArrayList<>();
            list.add("استان");
            for (int i = 0; i < regions.size(); i++) {
                list.add(regions.get(i).getTitle());
            }
            // No drop-down resource is set here, unlike in SignupCitiesCallback, so the adapter
            // keeps whatever drop-down layout it has by default.
            HintSpinnerAdapter dataAdapter = new HintSpinnerAdapter(activity, list);
            activity.provinceSpinner.setAdapter(dataAdapter);
            // A new province list makes any chosen city stale, so cityId goes back to 0.
            activity.cityId = 0;
        }
    }

    @Override
    public void onError(String message) {
        activity.loader.dismiss();
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        // Any load error shows the message and then closes this screen.
        activity.finish();
    }
}
