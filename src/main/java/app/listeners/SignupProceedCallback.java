/*
 * Carries the first signup step's values into the second step: on a successful reply it starts
 * SignupActivity2 with the username, password, phone, gender and marriage type as intent extras;
 * an error is shown through the progress dialog and the screen stays.
 */
package app.listeners;

import android.content.Intent;
import android.widget.Toast;

import com.melrefen.app.Acitivties.SignupActivity;
import com.melrefen.app.Acitivties.SignupActivity2;

import app.network.ApiClient;

public class SignupProceedCallback implements ApiClient.ResponseCallback {
    public final SignupActivity activity;
    /**
     * Captured at construction, so the extras hold the form values from when the request started,
     * even if the fields change while it is pending.
     */
    public final String username;
    public final String password;
    public final String phone;
    public final int gender;
    public final int marriageType;

    public SignupProceedCallback(SignupActivity activity, String username, String password, String phone, int gender, int marriageType) {
        this.activity = activity;
        this.username = username;
        this.password = password;
        this.phone = phone;
        this.gender = gender;
        this.marriageType = marriageType;
    }

    @Override
    public void onResponse(boolean isSuccess, Object obj) {
        String message = (String) obj;
        activity.progressDialog.dismiss();
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        // The first signup activity is not finished, so going back returns to it.
        if (isSuccess) {
            Intent intent = new Intent(activity, SignupActivity2.class);
            intent.putExtra("dsadsadsa", username);
            intent.putExtra("dsad255", password);
            intent.putExtra("dsad11455", phone);
            intent.putExtra("sdsds", gender);
            intent.putExtra("cvvnbgh", marriageType);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onError(String message) {
        activity.progressDialog.dismiss();
        activity.progressDialog.showMessage(activity, message);
    }
}
