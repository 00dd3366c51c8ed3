/*
 * Sign-up form for a new account: username, password, phone, a gender choice and a marriage-type
 * choice. The radio buttons write integer codes into genderType and marriageType as they become
 * checked. The button's handler checks the fields in a fixed order and then posts everything to
 * signup.php through RegistrationRequest. ResultResponseListener and ConnectionLostListener both
 * feed one SignupProceedCallback that holds the same values. A stored user in ChatDatabase closes
 * the screen, both on creation and on every resume.
 */
package com.melrefen.app.Acitivties;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import app.listeners.EditTextHelper;
import app.listeners.SignupProceedCallback;
import app.network.ApiClient;
import app.network.ChatDatabase;
import app.network.ConnectionLostListener;
import app.network.RegistrationRequest;
import app.network.ResultResponseListener;
import app.ui.ProgressDialogHelper;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.melrefen.app.R;

public class SignupActivity extends AppCompatActivity {
    public EditText usernameInput, passwordInput, phoneInput;
    public RadioButton maleButton, femaleButton, temporaryButton, permanentButton, bothButton;
    public Button signupButton;
    /**
     * A genderType of 0 means no gender has been chosen yet. marriageType starts at 1, the same
     * code the permanent button sets.
     */
    public int genderType = 0, marriageType = 1;

    public ProgressDialogHelper progressDialog = new ProgressDialogHelper();
    public ApiClient apiClient = new ApiClient();
    public ChatDatabase userSession = new ChatDatabase(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_signup);
        // finish() only schedules the close, so the rest of onCreate still runs and sets up the
        // form.
        if (!userSession.isUserEmpty()) {
            Toast.makeText(this, "شما در حال حاضر یک اکانت در هستی دارید", Toast.LENGTH_SHORT).show();
            Toast.makeText(this, "برای ساخت حساب جدید ابتدا از حساب فعلی خارج شوید", Toast.LENGTH_SHORT).show();
            finish();
        }

        signupButton = findViewById(R.id.signupActivity_btn_signup);
        usernameInput = findViewById(R.id.signup_edt_username);
        passwordInput = findViewById(R.id.signup_edt_password);
        phoneInput = findViewById(R.id.signup_edt_phone);
        maleButton = findViewById(R.id.signup_rb_male);
        femaleButton = findViewById(R.id.signup_rb_female);
        temporaryButton = findViewById(R.id.signup_rb_temperory);
        permanentButton = findViewById(R.id.signup_rb_perminate);
        bothButton = findViewById(R.id.signup_rb_both);

        //set all radio buttons listeners
        maleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a button becoming checked writes a code, and becoming unchecked is ignored,
                // so the value is that of the last button checked: male gives 1, female 2.
                if (isChecked)
                    genderType = 1;
            }
        });
        femaleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    genderType = 2;
            }
        });
        permanentButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Marriage codes are permanent 1, temporary 2 and both 3.
                if (isChecked)
                    marriageType = 1;
            }
        });
        temporaryButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    marriageType = 2;
            }
        });
        bothButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    marriageType = 3;
            }
        });

        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = EditTextHelper.getText(usernameInput);
                String password = EditTextHelper.getText(passwordInput);
                String phone = EditTextHelper.getText(phoneInput);

                // Checks run username, password, phone, then gender and marriage. The phone test
                // comes third even though its message sits in the last else. With username and
                // password filled and phone empty, the phone message shows even when no gender is
                // picked.
                if (username.isEmpty()) {
                    progressDialog.showMessage(SignupActivity.this, "نام کاربری نمی تواند خالی باشد");
                } else if (password.isEmpty()) {
                    progressDialog.showMessage(SignupActivity.this, "کلمه عبور نمی تواند خالی باشد");
                } else if (!phone.isEmpty()) {

                    if (genderType == 0)
                        progressDialog.showMessage(SignupActivity.this, "لطفا جنسیت خود را انتخاب کنید");
                    else if (marriageType == 0)
                        progressDialog.showMessage(SignupActivity.this, "لطفا نوع ازدواج خود را تعیین نمایید");
                    else {

                        progressDialog.showFetching(SignupActivity.this);
                        // The codes become decimal strings for the request, e.g. 2 becomes "2",
                        // while the callback keeps the int values.
                        String marriage = marriageType + "";
                        String gender = genderType + "";
                        SignupProceedCallback callback = new SignupProceedCallback(SignupActivity.this, username, password, phone, genderType, marriageType);
                        // loadApiLink runs before baseUrl is read, so the URL uses the loaded
                        // link.
                        apiClient.loadApiLink(SignupActivity.this);
                        String url = apiClient.baseUrl + "signup.php";
                        Request<String> request = new RegistrationRequest(apiClient, Request.Method.POST, url,
                                new ResultResponseListener(apiClient, callback),
                                new ConnectionLostListener(apiClient, callback),
                                username, password, phone, gender, marriage);
                        // A 10000 ms first timeout and up to 5 retries, each waiting twice as long
                        // as the one before (backoff multiplier 1).
                        request.setRetryPolicy(new DefaultRetryPolicy(10000, 5, 1.0F));
                        apiClient.getRequestQueue(SignupActivity.this).add(request);

                    }

                } else {
                    progressDialog.showMessage(SignupActivity.this, "تلفن همراه نمی تواند خالی باشد");
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the onCreate check on every resume, so coming back here after a user has been
        // stored closes the screen.
        if (!userSession.isUserEmpty())
            finish();
    }


}
