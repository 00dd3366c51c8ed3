package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.melrefen.app.Acitivties.SignupActivity;
import com.melrefen.app.Acitivties.SignupActivity2;

import app.network.ApiClient;

/**
 * On success, passes the three strings and two numbers given to the constructor on to
 * SignupActivity2 as intent extras.
 */
public class SignupProceedCallback implements ApiClient.ResponseCallback {
    public final SignupActivity activity;
    public final String firstText;
    public final String secondText;
    public final String thirdText;
    public final int firstNumber;
    public final int secondNumber;

    public SignupProceedCallback(SignupActivity activity, String str, String str2, String str3, int i, int i4) {
        this.activity = activity;
        this.firstText = str;
        this.secondText = str2;
        this.thirdText = str3;
        this.firstNumber = i;
        this.secondNumber = i4;
    }

    @Override
    public void onResponse(boolean isSuccess, Object obj) {
        String message = (String) obj;
        activity.progressDialog.dismiss();
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        if (isSuccess) {
            Context context = activity;
            int state = SignupActivity2.DEFAULT_STATE;
            Intent intent = new Intent(context, SignupActivity2.class);
            // The keys are used exactly as written, so SignupActivity2 has to read these same keys
            // to get the values.
            intent.putExtra("dsadsadsa", firstText);
            intent.putExtra("dsad255", secondText);
            intent.putExtra("dsad11455", thirdText);
            intent.putExtra("sdsds", firstNumber);
            intent.putExtra("cvvnbgh", secondNumber);
            // SignupActivity is not finished, so back returns to the first signup step.
            context.startActivity(intent);
        }
    }

    @Override
    public void onError(String message) {
        activity.progressDialog.dismiss();
        activity.progressDialog.showMessage(activity, message);
    }
}
