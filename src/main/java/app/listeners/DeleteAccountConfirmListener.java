/*
 * Runs when the member confirms account deletion in the settings dialog: it builds a POST to
 * deleteaccount.php with the session's username and password and queues it. The inline callback
 * dismisses the progress dialog, toasts the server message and, on success, clears the stored user
 * and opens the SMS login screen.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.melrefen.app.Acitivties.LoginSMSActivity;
import com.melrefen.app.Acitivties.SettingActivity;

import app.network.ApiClient;
import app.network.DeleteAccountRequest;
import app.network.ServerErrorListener;
import app.network.StatusMessageListener;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

public class DeleteAccountConfirmListener implements DialogInterface.OnClickListener {
    public final SettingActivity activity;

    public DeleteAccountConfirmListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog goes up before the request is built and is dismissed in both callback
        // branches.
        activity.progressDialog.show(activity);
        ApiClient apiClient = activity.apiClient;
        String username = activity.userSession.getUsername();
        String password = activity.userSession.getPassword();
        ApiClient.ResponseCallback callback = new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(boolean isSuccess, Object obj) {
                String message = (String) obj;
                activity.progressDialog.dismiss();
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                if (isSuccess) {
                    // The session is cleared before the login screen starts; the settings activity
                    // itself is not finished here.
                    activity.userSession.clearUser();
                    Intent i = new Intent(activity, LoginSMSActivity.class);
                    activity.startActivity(i);
                }
            }

            @Override
            public void onError(String message) {
                activity.progressDialog.dismiss();
                activity.progressDialog.showMessage(activity, message);
            }
        };
        // Called before baseUrl is read, as with every request built in these listeners.
        apiClient.loadApiLink(activity);
        String url = apiClient.baseUrl + "deleteaccount.php";
        Request<?> request = new DeleteAccountRequest(apiClient, Request.Method.POST, url, new StatusMessageListener(apiClient, callback), new ServerErrorListener(apiClient, callback), username, password);
        // A 10000 ms timeout with zero retries sends the deletion at most once, while the other
        // requests here allow five retries.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0F));
        apiClient.getRequestQueue(activity).add(request);
    }
}
