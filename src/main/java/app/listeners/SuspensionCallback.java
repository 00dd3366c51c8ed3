/*
 * Handles the suspension reply: the progress dialog closes and the message is toasted; on success
 * the stored user is cleared, the SMS login screen opens and this settings screen finishes, while
 * an error is shown through the progress dialog's message display.
 */
package app.listeners;

import android.content.Intent;
import android.widget.Toast;

import com.melrefen.app.Acitivties.LoginSMSActivity;
import com.melrefen.app.Acitivties.SettingActivity;

import app.network.ApiClient;

public class SuspensionCallback implements ApiClient.ResponseCallback {
    public final SettingActivity activity;

    public SuspensionCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(boolean isSuccess, Object obj) {
        String message = (String) obj;
        activity.progressDialog.dismiss();
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        if (isSuccess) {
            activity.userSession.clearUser();
            Intent i = new Intent(activity, LoginSMSActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing login instance in
            // the task.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(i);
            activity.finish();
        }
    }

    @Override
    public void onError(String message) {
        activity.progressDialog.dismiss();
        activity.progressDialog.showMessage(activity, message);
    }
}
