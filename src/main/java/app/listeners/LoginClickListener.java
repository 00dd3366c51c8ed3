/*
 * Serves two screens: the constructor used decides which activity field is set, and onClick picks
 * sendPhone or sendCode by checking which one is non-null. sendPhone asks the apiService for an
 * SMS code and, on success, opens VerifySMSActivity with the countdown and phone; sendCode builds
 * a VerificationCodeRequest itself and queues it, with replies routed to a VerifyCodeCallback.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.android.volley.Request;
import com.melrefen.app.Acitivties.LoginSMSActivity;
import com.melrefen.app.Acitivties.VerifySMSActivity;

import app.network.ApiClient;
import app.network.LoginErrorListener;
import app.network.VerifyCodeResponseListener;
import app.network.VerificationCodeRequest;

/**
 * The login button of LoginSMSActivity sends the phone for an SMS code and opens
 * VerifySMSActivity; the verify button of VerifySMSActivity sends the typed code.
 */
public class LoginClickListener implements View.OnClickListener {
    public final LoginSMSActivity loginActivity;
    public final VerifySMSActivity verifyActivity;

    public LoginClickListener(LoginSMSActivity loginActivity) {
        this.loginActivity = loginActivity;
        this.verifyActivity = null;
    }

    public LoginClickListener(VerifySMSActivity verifyActivity) {
        this.loginActivity = null;
        this.verifyActivity = verifyActivity;
    }

    @Override
    public void onClick(View v) {
        if (loginActivity != null) {
            sendPhone();
        } else {
            sendCode();
        }
    }

    public void sendPhone() {
        // Nothing is sent until the rules box is ticked; the early return also skips the loader.
        if (!loginActivity.rulesCheckBox.isChecked()) {
            loginActivity.loadingHelper.showMessage(loginActivity, "لطفا قوانین را مطالعه و تایید کنید");
            return;
        }
        // Trimmed, and kept final so the callback below can pass the same value on.
        final String phone = EditTextHelper.getText(loginActivity.usernameEditText);
        loginActivity.loadingHelper.showFetching(loginActivity);
        loginActivity.apiService.sendSmsCode(phone, loginActivity, new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object result) {
                loginActivity.loadingHelper.dismiss();
                if (!success) {
                    loginActivity.loadingHelper.showMessage(loginActivity, (String) result);
                    return;
                }
                int countdown;
                try {
                    // The delay comes as text; VerifySMSActivity reads it as an int.
                    countdown = Integer.parseInt((String) result);
                } catch (Exception e) {
                    // e.g. "90" gives 90 and "abc" gives 60; a result that is not a String also
                    // lands here through the ClassCastException.
                    countdown = 60;
                }
                Intent intent = new Intent(loginActivity, VerifySMSActivity.class);
                // The receiving activity must look these extras up by exactly these keys.
                intent.putExtra("asdasdasdasdas", countdown);
                intent.putExtra("asasdasdasdasdasdas", phone);
                loginActivity.startActivity(intent);
            }

            @Override
            public void onError(String message) {
                loginActivity.loadingHelper.dismiss();
                loginActivity.loadingHelper.showMessage(loginActivity, message);
            }
        });
    }

    public void sendCode() {
        final String code = EditTextHelper.getText(verifyActivity.codeEdit);
        verifyActivity.progress.showFetching(verifyActivity);
        ApiClient.ResponseCallback callback = new VerifyCodeCallback(verifyActivity, code);
        ApiClient api = verifyActivity.api;
        // Runs before baseUrl is read, so the URL is built from whatever it loads.
        api.loadApiLink(verifyActivity);
        String url = api.baseUrl + "verifyCode.php";
        // The success listener and the error listener both report to the same VerifyCodeCallback,
        // which also holds the typed code.
        Request<String> request = new VerificationCodeRequest(api, Request.Method.POST, url,
                new VerifyCodeResponseListener(api, callback), new LoginErrorListener(api, callback),
                verifyActivity.phone, code);
        api.getRequestQueue(verifyActivity).add(request);
    }
}
