/*
 * Handles the reply to a password login for LoginActivity, keeping the credentials it was built
 * with until the server accepts them.
 */
package app.listeners;

import android.content.Intent;

import com.melrefen.app.Acitivties.DashboardActivity;
import com.melrefen.app.Acitivties.LoginActivity;

import app.network.ApiClient;

/**
 * On an accepted login it stores the username and password and opens the dashboard; a refusal
 * shows the server message.
 */
public class LoginResponseHandler implements ApiClient.ResponseCallback {
    public final LoginActivity activity;
    public final String username;
    public final String password;

    public LoginResponseHandler(LoginActivity activity, String username, String password) {
        this.activity = activity;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onResponse(boolean success, Object result) {
        // The loader closes on every reply before any branch.
        activity.loadingHelper.dismiss();
        if (success) {
            activity.database.clearUser();
            activity.database.saveUser(username, password);
            activity.startActivity(new Intent(activity, DashboardActivity.class));
            // finish removes the login screen from the back stack, so Back from the dashboard does
            // not return here.
            activity.finish();
        } else {
            // On refusal result carries the server's text.
            activity.loadingHelper.showMessage(activity, (String) result);
        }
    }

    @Override
    public void onError(String message) {
        activity.loadingHelper.dismiss();
        activity.loadingHelper.showMessage(activity, message);
    }
}
