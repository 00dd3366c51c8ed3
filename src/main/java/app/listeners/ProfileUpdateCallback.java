/*
 * Handles the reply to a profile update: the progress dialog closes, the message is toasted
 * briefly, and only a successful update calls loadProfile on the activity.
 */
package app.listeners;

import android.widget.Toast;

import com.melrefen.app.Acitivties.EditProfileActivity;

import app.network.ApiClient;

public class ProfileUpdateCallback implements ApiClient.ResponseCallback {
    public final EditProfileActivity activity;

    public ProfileUpdateCallback(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(boolean isSuccess, Object obj) {
        String message = (String) obj;
        activity.progressDialog.dismiss();
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        if (isSuccess) activity.loadProfile();
    }

    @Override
    public void onError(String message) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
