/*
 * Callback for a city-list load during signup. A successful list replaces activity.cities and
 * becomes the city spinner's items after the hint. A failed result changes nothing but the loader,
 * and an error hides the loader and shows the message.
 */
package app.listeners;

import android.widget.ArrayAdapter;

import app.adapters.HintSpinnerAdapter;
import app.network.ApiClient;

import com.melrefen.app.Acitivties.SignupActivity2;
import com.melrefen.app.Models.Provinces;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the city spinner of SignupActivity2 from a loaded list. Entry 0 is a fixed hint, so list
 * item n sits at spinner position n + 1.
 */
public class SignupCitiesCallback implements ApiClient.ResponseCallback {
    public final SignupActivity2 activity;

    public SignupCitiesCallback(SignupActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(boolean success, Object result) {
        // The cast comes before the success check; with erased generics, the element types are
        // only checked when getTitle is read.
        List<Provinces> cities = (List<Provinces>) result;
        // The loader is hidden before the success check, so it also closes when the result is a
        // failure.
        activity.loader.dismiss();
        if (success) {
            // The stored list is the one the spinner labels are built from, so the two keep the
            // same order.
            activity.cities = cities;

            ArrayList<String> list = new ArrayList<>();
            list.add("شهر");
            // Titles are added in list order, and an empty list leaves only the hint; for example,
            // 0 cities gives a one-item spinner and 3 cities give four items.
            for (int i = 0; i < cities.size(); i++) {
                list.add(cities.get(i).getTitle());
            }
            // Creating adapter for spinner
            ArrayAdapter<String> dataAdapter = new HintSpinnerAdapter(activity, list);
            // Drop down layout style - list view with radio button
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Setting a new adapter replaces the old city items, and the spinner starts again at
            // position 0, the hint.
            activity.citySpinner.setAdapter(dataAdapter);
        }
    }

    @Override
    public void onError(String message) {
        activity.loader.dismiss();
        activity.loader.showMessage(activity, message);
    }
}
