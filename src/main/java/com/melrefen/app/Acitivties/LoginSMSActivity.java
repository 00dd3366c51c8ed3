/*
 * Acts as the SMS login screen: on creation it checks the stored session and either forwards a
 * returning user to DashboardActivity while sending a token request for an API link, or shows the
 * login form. In the returning-user path both request outcomes end the same way, finishing this
 * activity and clearing every notification five seconds later. In the form path, the login button
 * gets a LoginClickListener built from this activity and the rules button opens RulesActivity; the
 * public view fields are assigned only in that path, so they stay null when a session exists.
 */
package com.melrefen.app.Acitivties;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import app.base.BaseActivity;
import com.android.volley.Request;
import com.melrefen.app.R;
import app.listeners.LoginClickListener;
import app.network.ApiClient;
import app.network.ChatDatabase;
import app.network.ApiLinkResponseListener;
import app.network.ServerErrorListenerH;
import app.network.TokenRequest;
import app.ui.ProgressDialogHelper;
import app.ui.RequestLauncher;

public class LoginSMSActivity extends BaseActivity {

    public Button loginButton;
    public Button rulesButton;
    public CheckBox rulesCheckBox;
    public EditText usernameEditText;
    public ProgressDialogHelper loadingHelper = new ProgressDialogHelper();
    public ApiClient apiService = new ApiClient();
    /**
     * Built with this activity at field-initialisation time; both onCreate branches read the
     * session from it.
     */
    public ChatDatabase sessionManager = new ChatDatabase(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_login_s_m_s);

            // A stored user skips the form entirely: the dashboard is started first, then the
            // request below runs with the saved token, and this activity finishes from either
            // callback.
            if (!(sessionManager.isUserEmpty())) {
                Intent intent = new Intent(LoginSMSActivity.this, DashboardActivity.class);
                startActivity(intent);
                String accessToken =sessionManager.getToken();
                // Both callbacks ignore the outcome and do identical work, so a failed request
                // still leaves the user on the dashboard that was already started.
                ApiClient.ResponseCallback callback = new ApiClient.ResponseCallback() {
                    @Override
                    public void onResponse(boolean success, Object response) {
                        // Handler() binds to the calling thread's looper; the runnable is queued
                        // there and is not removed by the finish() call that follows.
                        Handler handler = new Handler();
                        Runnable myRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // Any exception while clearing notifications is caught and
                                // dropped, so a failure here goes unreported.
                                try {
                                    NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                    if (nMgr != null) {
                                        nMgr.cancelAll(); // clear your notifications
                                    }
                                } catch (Exception ex) {

                                }
                            }
                        };
                        // 5000 ms delay: notifications are cleared five seconds after the callback
                        // fires, not at the moment it fires.
                        handler.postDelayed(myRunnable, 5000);
                        finish();
                    }

                    @Override
                    public void onError(String errMsg) {
                        Handler handler = new Handler();
                        Runnable myRunnable = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                    if (nMgr != null) {
                                        nMgr.cancelAll(); // clear your notifications
                                    }
                                } catch (Exception ex) {

                                }
                            }
                        };
                        handler.postDelayed(myRunnable, 5000);
                        finish();
                    }
                };
                // Called before baseUrl is read on the next line, so the URL is built from the
                // client's state after this call.
                apiService.loadApiLink(LoginSMSActivity.this);
                String url = apiService.baseUrl + "getApiLink";
                // POST request carrying the stored token; the response and error listeners are
                // both given the shared callback above.
                apiService.enqueue(new TokenRequest(apiService, Request.Method.POST, url, new ApiLinkResponseListener(apiService, callback), new ServerErrorListenerH(apiService, callback), accessToken), LoginSMSActivity.this);
            } else {
                // Both result handlers are empty, so the outcome of this launch does not affect
                // the login form set up below.
                RequestLauncher.start(LoginSMSActivity.this, new RequestLauncher.ResultListener() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure() {

                    }
                });
                // Views are looked up only in this branch; with a stored session these fields
                // remain null.
                usernameEditText = findViewById(R.id.login_edit_username);
                loginButton = findViewById(R.id.login_btn_login);
                rulesButton = findViewById(R.id.login_btn_rules);
                rulesCheckBox = findViewById(R.id.login_checkbox_rules);
                // The click listener receives this activity instance, which exposes the username
                // field and rules checkbox as public fields.
                loginButton.setOnClickListener(new LoginClickListener(LoginSMSActivity.this));
                rulesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The argument 1 is passed as is; MainActivity's rules button uses the
                        // same value.
                        RulesActivity.start(LoginSMSActivity.this, 1);
                    }
                });
            }

        }
}
