/*
 * Settings screen that shows the app version and lets the signed-in user change the password. The
 * password form is checked locally first. Only a form that passes shows a progress dialog and
 * queues a POST to changePassword.php on the ApiClient request queue. The reply comes back through
 * ChangePasswordResponseListener or ServerConnectionErrorHandler into one
 * ApiClient.ResponseCallback. That callback closes the dialog and, on success, stores the new
 * password in ChatDatabase and empties the three fields. Two more buttons are handed to
 * SettingActionListener.
 */
package com.melrefen.app.Acitivties;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.EditTextHelper;
import app.listeners.SettingActionListener;
import app.network.ApiClient;
import app.network.ChangePasswordRequest;
import app.network.ChatDatabase;
import app.network.ChangePasswordResponseListener;
import app.network.ServerConnectionErrorHandler;
import app.ui.PersianDigits;
import app.ui.ProgressDialogHelper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.melrefen.app.R;
import com.melrefen.app.Views.FontAwesome;

public class SettingActivity extends AppCompatActivity {
    public EditText oldPasswordInput,newPasswordInput,confirmPasswordInput;
    public Button changePasswordButton,talighButton,deleteButton;
    public TextView versionText;
    public ProgressDialogHelper progressDialog = new ProgressDialogHelper();
    public ApiClient apiClient = new ApiClient();
    /**
     * Stored login record. Its username is sent with the change request, and its password is
     * replaced after a successful change.
     */
    public ChatDatabase userSession = new ChatDatabase(this);
    public static final int DEFAULT_STATE = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_setting);

        FontAwesome back = findViewById(R.id.backSetting);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        oldPasswordInput = findViewById(R.id.settingActivity_edt_oldpass);
        newPasswordInput = findViewById(R.id.settingActivity_edt_newpass);
        confirmPasswordInput = findViewById(R.id.settingActivity_edt_newpass2);

        changePasswordButton = findViewById(R.id.settingActivity_btn_changePass);
        talighButton = findViewById(R.id.settingActivity_btn_taligh);
        deleteButton = findViewById(R.id.settingActivity_btn_delete);
        versionText = findViewById(R.id.settingActivity_tv_version);

        // getPackageInfo can throw when the package name is not found. Any exception leaves a
        // fixed fallback text in place of the version.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionText.setText(PersianDigits.toPersianDigits("نسخه " + packageInfo.versionName));
        } catch (Exception ex) {
            versionText.setText("عدم شناسایی نسخه");
        }

        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPass = EditTextHelper.getText(oldPasswordInput);
                String newPass = EditTextHelper.getText(newPasswordInput);
                String confirmPass = EditTextHelper.getText(confirmPasswordInput);

                // The first failing check sets mes and the later ones are skipped. For old "a",
                // new "b" and confirm "", the mismatch text is shown. An empty mes means the form
                // passed.
                String mes = "";

                if (oldPass.isEmpty()) {
                    mes = "رمز عبور فعلی نمی تواند خالی باشد";
                } else if (newPass.isEmpty()) {
                    mes = "لطفا رمز عبور جدید خود را نیز وارد کنید";
                } else if (!newPass.equals(confirmPass)) {
                    mes = "کلمه عبور با تکرار کلمه عبور باید یکسان باشند";
                }

                if (!mes.isEmpty()) {
                    Toast.makeText(SettingActivity.this, mes, Toast.LENGTH_SHORT).show();
                } else {
                    progressDialog.showFetching(SettingActivity.this);
                    // The username is captured here, when the request is built, and sent as the
                    // account whose password changes.
                    String currentUsername = userSession.getUsername();

                    ApiClient.ResponseCallback callback = new ApiClient.ResponseCallback() {
                        @Override
                        public void onResponse(boolean success, Object response) {
                            // The response is cast to String and shown as the toast text whether
                            // or not success is true.
                            String mes = (String) response;
                            progressDialog.dismissDelayed();

                            if (success) {
                                // store the new password under the same username
                                String username = userSession.getUsername();
                                // username is read before clearUser() and written back with
                                // newPass, which the callback captures from the click that started
                                // the request.
                                userSession.clearUser();
                                userSession.saveUser(username, newPass);

                                oldPasswordInput.setText("");
                                newPasswordInput.setText("");
                                confirmPasswordInput.setText("");
                            }

                            Toast.makeText(SettingActivity.this, mes, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(String mes) {
                            // Errors use dismiss() and a message dialog, rather than the delayed
                            // dismiss and toast used for replies.
                            progressDialog.dismiss();
                            progressDialog.showMessage(SettingActivity.this, mes);
                        }
                    };

                    // loadApiLink runs before baseUrl is read, so the URL is built from the loaded
                    // link.
                    apiClient.loadApiLink(SettingActivity.this);
                    String url = apiClient.baseUrl + "changePassword.php";
                    Request<?> request = new ChangePasswordRequest(apiClient, Request.Method.POST, url,
                            new ChangePasswordResponseListener(apiClient, callback),
                            new ServerConnectionErrorHandler(apiClient, callback),
                            currentUsername, oldPass, newPass);
                    // Volley retry policy: 10000 ms timeout and no retry, since a repeated change
                    // would be refused once the first one has gone through.
                    request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0F));
                    apiClient.getRequestQueue(SettingActivity.this).add(request);
                }
            }


        });

        // Both buttons share the SettingActionListener class and are told apart only by the int 0
        // or 1.
        talighButton.setOnClickListener(new SettingActionListener(this, 0));
        deleteButton.setOnClickListener(new SettingActionListener(this, 1));
    }


}
