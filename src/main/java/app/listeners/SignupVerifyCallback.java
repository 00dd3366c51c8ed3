/*
 * Handles the signup verification response by dismissing the loading indicator and toasting the
 * server's message. On success it replaces the stored user with the username and SMS code, then
 * opens the dashboard and closes the signup screen.
 */
package app.listeners;

import android.content.Intent;
import android.widget.Toast;

import app.network.ApiClient;

import com.melrefen.app.Acitivties.DashboardActivity;
import com.melrefen.app.Acitivties.SignupSMSActivity;

public class SignupVerifyCallback implements ApiClient.ResponseCallback {
    public final SignupSMSActivity activity;

    public SignupVerifyCallback(SignupSMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(boolean success, Object result) {
        String message = (String) result;
        activity.loadingHelper.dismiss();
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();

        if (success) {
            activity.database.clearUser();
            // The stored user is cleared before the token and referral code are saved.
            activity.database.saveUser(activity.username, activity.smsCode);

            activity.startActivity(new Intent(activity, DashboardActivity.class));
            // finish() removes the signup screen, so Back from the dashboard does not return to
            // it.
            activity.finish();
        }
    }

    @Override
    public void onError(String message) {
        activity.loadingHelper.dismiss();
        activity.loadingHelper.showMessage(activity, message);
    }
}
