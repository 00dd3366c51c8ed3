/*
 * Reports the result of a profile request by dismissing the progress dialog and showing the server
 * message, or the error text, in a long toast; unlike the update callback it neither reloads the
 * profile nor closes the screen.
 */
package app.listeners;

import android.widget.Toast;

import com.melrefen.app.Acitivties.EditProfileActivity;

import app.network.ApiClient;

public class ProfileMessageCallback implements ApiClient.ResponseCallback {
    public final EditProfileActivity activity;

    public ProfileMessageCallback(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(boolean isSuccess, Object obj) {
        String message = (String) obj;
        activity.progressDialog.dismiss();
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError(String message) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
