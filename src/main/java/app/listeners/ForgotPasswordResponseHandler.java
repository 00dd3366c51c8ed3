/*
 * Handles the password-reset reply for ForgotPasswordActivity; every path first closes the loader,
 * then either reveals the response text or shows a message dialog.
 */
package app.listeners;

import android.view.View;

import com.melrefen.app.Acitivties.ForgotPasswordActivity;

import app.network.ApiClient;

/**
 * Shows the reply to forgetpassword.php: an accepted reply in the screen's response text, a
 * refusal or a connection error as a message.
 */
public class ForgotPasswordResponseHandler implements ApiClient.ResponseCallback {
    public final ForgotPasswordActivity activity;

    public ForgotPasswordResponseHandler(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(boolean success, Object result) {
        // result is treated as text on both outcomes.
        String message = (String) result;
        activity.loadingHelper.dismiss();
        // ForgotPasswordResponseListener passes an "ok" of false here too.
        if (success) {
            // responseView is only made visible here, so a later refusal leaves an earlier reply
            // showing.
            activity.responseView.setText(message);
            activity.responseView.setVisibility(View.VISIBLE);
        } else {
            activity.loadingHelper.showMessage(activity, message);
        }
    }

    @Override
    public void onError(String message) {
        activity.loadingHelper.dismiss();
        activity.loadingHelper.showMessage(activity, message);
    }
}
