/*
 * Handles the reply to an SMS code check. On success it either passes the phone and the code to
 * SignupSMSActivity, or replaces the stored session and opens the dashboard; either way it then
 * closes the verify screen. The code given to the constructor is the one forwarded or saved.
 */
package app.listeners;

import android.content.Intent;
import android.widget.Toast;

import app.network.ApiClient;

import com.melrefen.app.Acitivties.DashboardActivity;
import com.melrefen.app.Acitivties.SignupSMSActivity;
import com.melrefen.app.Acitivties.VerifySMSActivity;

public class VerifyCodeCallback implements ApiClient.ResponseCallback {
    public final VerifySMSActivity verifyActivity;
    public final String code;

    public VerifyCodeCallback(VerifySMSActivity verifyActivity, String code) {
        this.verifyActivity = verifyActivity;
        this.code = code;
    }

    @Override
    public void onResponse(boolean success, Object result) {
        // On both outcomes the result is read as text, and the progress dialog is closed before
        // any branch.
        String message = (String) result;
        verifyActivity.progress.dismiss();

        if (success) {
            // A reply of exactly "new" sends the code on to registration; any other reply is
            // used as the session token.
            if (message.equals("new")) {
                Intent intent = new Intent(verifyActivity, SignupSMSActivity.class);
                intent.putExtra("dsadsadsa", verifyActivity.phone);
                intent.putExtra("dsad255", code);
                intent.putExtra("dsad11455", verifyActivity.phone);
                verifyActivity.startActivity(intent);
            } else {
                // clearUser runs first, so saveUser writes into an emptied session holding the
                // reply and the code.
                verifyActivity.session.clearUser();
                verifyActivity.session.saveUser(message, code);
                // The dashboard is started before finish, so the verify screen closes only after
                // the next screen has been launched.
                verifyActivity.startActivity(new Intent(verifyActivity, DashboardActivity.class));
            }
            // Both branches close this screen; on a failed result it stays open.
            verifyActivity.finish();
        }
    }

    @Override
    public void onError(String message) {
        // Errors only hide progress and show a toast; the activity is kept.
        verifyActivity.progress.dismiss();
        Toast.makeText(verifyActivity, message, Toast.LENGTH_SHORT).show();
    }
}
