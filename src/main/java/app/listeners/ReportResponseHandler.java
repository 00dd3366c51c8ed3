/*
 * Callback for a report request. On any reply it closes the activity's loading dialog after its
 * delay and toasts the server text. On an error it closes the loading dialog at once and shows the
 * message through it.
 */
package app.listeners;

import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.melrefen.app.Acitivties.ProfileActivity;

import app.network.ApiClient;

/**
 * Handles the reply to ProfileActivity.sendReport. It dismisses the fetching dialog that
 * sendReport leaves up and shows the server message; the report dialog closes only on success.
 */
public class ReportResponseHandler implements ApiClient.ResponseCallback {
    public final ProfileActivity activity;
    public final AlertDialog dialog;

    public ReportResponseHandler(ProfileActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(boolean isSuccess, Object obj) {
        // The result is always cast to String, so the request paired with this handler must pass
        // text on both success and failure.
        String message = (String) obj;
        activity.loadingDialog.dismissDelayed();
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        if (isSuccess) dialog.dismiss();
    }

    @Override
    public void onError(String message) {
        // The dismiss here is immediate, unlike the delayed one after a reply, and it runs before
        // showMessage is called on the same loader.
        activity.loadingDialog.dismiss();
        activity.loadingDialog.showMessage(activity, message);
    }
}
