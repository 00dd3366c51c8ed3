/*
 * Login screen that checks both fields are filled, then calls ApiClient.login with a
 * LoginResponseHandler holding this activity and the entered credentials. If the database already
 * holds a user, onCreate logs in right away with the stored username and password, without waiting
 * for a tap. Two further buttons open ForgotPasswordActivity and FastSupportActivity.
 */
package com.melrefen.app.Acitivties;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.base.BaseActivity;
import app.listeners.EditTextHelper;
import app.listeners.LoginResponseHandler;
import app.network.ApiClient;
import app.network.ChatDatabase;
import app.ui.ProgressDialogHelper;

import com.melrefen.app.R;

public class LoginActivity extends BaseActivity {
    public EditText usernameInput;
    public EditText passwordInput;
    public Button loginButton;

    public ProgressDialogHelper loadingHelper = new ProgressDialogHelper();
    public ApiClient api = new ApiClient();
    public ChatDatabase database = new ChatDatabase(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        usernameInput = findViewById(R.id.loginActivity_et_username);
        passwordInput = findViewById(R.id.loginActivity_et_password);
        loginButton = findViewById(R.id.loginActivity_btn_login);

        final TextView forgotPasswordButton = findViewById(R.id.loginActivity_tv_forgotpassword);
        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final String username = EditTextHelper.getText(usernameInput);
                final String password = EditTextHelper.getText(passwordInput);

                // The username is checked first, and each tap shows at most one message.
                if (username.isEmpty()) {
                    loadingHelper.showMessage(LoginActivity.this, "نام کاربری نمی تواند خالی باشد");
                    return;
                }
                if (password.isEmpty()) {
                    loadingHelper.showMessage(LoginActivity.this, "کلمه عبور نمی تواند خالی باشد");
                    return;
                }

                // The dialog opens before the request, and nothing in this class closes it.
                loadingHelper.showFetching(LoginActivity.this);
                api.login(username, password, LoginActivity.this, new LoginResponseHandler(LoginActivity.this, username, password));
            }
        });

        // Runs every time this screen is created, after the buttons are wired, so a stored user is
        // sent to the server again on each creation.
        if (!database.isUserEmpty()) {
            final String username = database.getUsername();
            final String password = database.getPassword();
            loadingHelper.showFetching(LoginActivity.this);
            api.login(username, password, LoginActivity.this, new LoginResponseHandler(LoginActivity.this, username, password));
        }

        Button loginActivity_btn_fastSupport = findViewById(R.id.loginActivity_btn_fastSupport);
        loginActivity_btn_fastSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, FastSupportActivity.class));
            }
        });
    }
}
