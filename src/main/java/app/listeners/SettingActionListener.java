/*
 * Dispatches a settings button by the action id given at construction: id 0 sends an account
 * suspension request, and any other id asks for confirmation before account deletion. The
 * suspension reply goes to SuspensionCallback, which logs the member out on success; confirming
 * the deletion dialog hands off to DeleteAccountConfirmListener.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.melrefen.app.Acitivties.SettingActivity;

import java.util.Objects;

import app.network.ApiClient;
import app.network.ConnectionErrorListener;
import app.network.SuspensionRequest;
import app.network.ProfileResponseListener;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

public final class SettingActionListener implements View.OnClickListener {
    /**
     * Fixed per instance, so each button needs its own listener.
     */
    public final int actionId;
    public final SettingActivity activity;

    public SettingActionListener(SettingActivity settingActivity, int actionId) {
        this.actionId = actionId;
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                final SettingActivity settingActivity = this.activity;
                settingActivity.progressDialog.show(settingActivity);
                final ApiClient apiClient = settingActivity.apiClient;
                final String username = settingActivity.userSession.getUsername();
                final String password = settingActivity.userSession.getPassword();
                final SuspensionCallback suspensionCallback = new SuspensionCallback(settingActivity);
                apiClient.loadApiLink(settingActivity);
                String url = apiClient.baseUrl + "suspension.php";
                // POSTs the session username and password to suspension.php.
                Request<?> request = new SuspensionRequest(apiClient, Request.Method.POST, url, new ProfileResponseListener(apiClient, suspensionCallback), new ConnectionErrorListener(apiClient, suspensionCallback), username, password);
                // Up to five retries at a 10000 ms timeout.
                request.setRetryPolicy(new DefaultRetryPolicy(10000, 5, 1.0F));
                apiClient.getRequestQueue(settingActivity).add(request);
                return;
            // Every id except 0 lands here, negative and unknown values included.
            default:
                SettingActivity settingActivity2 = this.activity;
                // Throws a NullPointerException at once if the stored activity is null.
                Objects.requireNonNull(settingActivity2);
                AlertDialog.Builder builder = new AlertDialog.Builder(settingActivity2);
                builder.setCancelable(true);
                builder.setTitle("حذف حساب کاربری");
                builder.setMessage("آیا از این کار اطمینان کامل دارید ؟");
                // A null listener makes the negative button just close the dialog.
                builder.setNegativeButton("لغو", null);
                DeleteAccountConfirmListener deleteListener = new DeleteAccountConfirmListener(settingActivity2);
                builder.setPositiveButton("حذف حساب", deleteListener);
                builder.create().show();
                return;
        }
    }
}
