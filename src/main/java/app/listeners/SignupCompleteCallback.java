/*
 * Finishes the second signup step: after the loader closes and the server message is toasted, a
 * successful reply replaces any stored user with the new credentials, opens the dashboard and
 * closes this screen. An error is shown through the loader's message display and leaves the screen
 * open.
 */
package app.listeners;

import android.content.Intent;
import android.widget.Toast;

import com.melrefen.app.Acitivties.DashboardActivity;
import com.melrefen.app.Acitivties.SignupActivity2;

import app.network.ApiClient;

public class SignupCompleteCallback implements ApiClient.ResponseCallback {
    public final SignupActivity2 activity;

    public SignupCompleteCallback(SignupActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(boolean isSuccess, Object obj) {
        // The payload is used as the server's message text in both outcomes.
        String message = (String) obj;
        activity.loader.dismiss();
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        if (isSuccess) {
            // On success database.clearUser() runs before saveUser(username, password). Both
            // finish before the dashboard opens and this screen closes.
            activity.database.clearUser();
            activity.database.saveUser(activity.username, activity.password);
            activity.startActivity(new Intent(activity, DashboardActivity.class));
            activity.finish();
        }
    }

    @Override
    public void onError(String message) {
        activity.loader.dismiss();
        activity.loader.showMessage(activity, message);
    }
}
