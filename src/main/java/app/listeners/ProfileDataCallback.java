/*
 * Stores the birth-year list fetched for the edit-profile screen on the activity after the
 * progress dialog is dismissed; a failed reply leaves the previous list in place, and a connection
 * error toasts the message and closes the whole screen.
 */
package app.listeners;

import android.widget.Toast;

import com.melrefen.app.Acitivties.EditProfileActivity;

import java.util.List;

import app.network.ApiClient;

public class ProfileDataCallback implements ApiClient.ResponseCallback {
    public final EditProfileActivity activity;

    public ProfileDataCallback(EditProfileActivity editProfileActivity) {
        this.activity = editProfileActivity;
    }

    @Override
    public void onResponse(boolean isSuccess, Object obj) {
        List birthYears = (List) obj;
        activity.progressDialog.dismiss();
        if (isSuccess) {
            activity.birthYears = birthYears;
        }
    }

    @Override
    public void onError(String message) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        activity.finish();
    }
}
