/*
 * Collects a phone number and a birth date from a Persian calendar picker and posts them to
 * forgetpassword.php as a BirthdateRequest. The date is held in three int fields that start at
 * UNSET. The picker's DatePickedListener receives this activity, and submit refuses to send while
 * any of the three fields is still UNSET. A support button opens FastSupportActivity. The response
 * and error listeners share one ForgotPasswordResponseHandler that gets the result.
 */
package com.melrefen.app.Acitivties;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.base.BaseActivity;
import app.listeners.DatePickedListener;
import app.listeners.EditTextHelper;
import app.listeners.ForgotPasswordResponseHandler;
import app.network.ApiClient;
import app.network.BirthdateRequest;
import app.network.ForgotPasswordResponseListener;
import app.network.ServerErrorListenerE;
import app.calendar.PersianDate;
import app.ui.ProgressDialogHelper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.melrefen.app.R;
import com.melrefen.app.Views.FontAwesome;
import com.melrefen.app.persiandatepicker.PersianDatePickerDialog;

public class ForgotPasswordActivity extends BaseActivity {
    /**
     * Marks a date part that has not been chosen; zero is not a value any of the three parts can
     * take.
     */
    public static final int UNSET = 0;

    public EditText phoneInput;
    public Button birthdayButton;
    public Button submitButton;
    public Button supportButton;
    /**
     * Hidden at start; nothing in this class makes it visible again.
     */
    public TextView responseView;

    public int birthYear = UNSET;
    public int birthMonth = UNSET;
    public int birthDay = UNSET;

    public ApiClient api = new ApiClient();
    public ProgressDialogHelper loadingHelper = new ProgressDialogHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        phoneInput = findViewById(R.id.forgotPassword_edt_phone);
        birthdayButton = findViewById(R.id.forgotPassword_btn_bDay);
        submitButton = findViewById(R.id.forgotPassword_btn_submit);
        responseView = findViewById(R.id.forgotPassword_tv_response);
        supportButton = findViewById(R.id.forgotPassword_btn_support);

        responseView.setVisibility(View.GONE);

        birthdayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // The picker opens on 1368/1/1 in the Persian calendar and allows only the years
                // 1340 to 1385.
                final PersianDate initDate = new PersianDate();
                initDate.setDate(1368, 1, 1);

                final PersianDatePickerDialog picker = new PersianDatePickerDialog(ForgotPasswordActivity.this);
                picker.positiveButtonString = "انتخاب";
                picker.negativeButton = "بیخیال";
                picker.todayButton = "امروز";
                // Overwritten by Color.GRAY a few lines below, so the dialog uses gray.
                picker.actionTextColor = Color.parseColor("#000000");
                picker.todayButtonVisible = false;
                // Not cancelable, so the dialog closes only through its own buttons.
                picker.cancelable = false;
                picker.initDate = initDate;
                picker.maxYear = 1385;
                picker.minYear = 1340;
                // typeFace is static, so this assignment applies to every PersianDatePickerDialog,
                // not just this one.
                PersianDatePickerDialog.typeFace = new FontAwesome(ForgotPasswordActivity.this).getTypeface();
                picker.actionTextColor = Color.GRAY;
                picker.listener = new DatePickedListener(ForgotPasswordActivity.this);
                picker.show();
            }
        });

        supportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                startActivity(new Intent(ForgotPasswordActivity.this, FastSupportActivity.class));
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final String phone = EditTextHelper.getText(phoneInput);
                // The toast names the phone when it is empty and the date otherwise. Example: with
                // the phone filled but birthMonth still 0, the date message is shown.
                if (phone.isEmpty() ||
                        birthDay == ForgotPasswordActivity.UNSET || birthYear == ForgotPasswordActivity.UNSET || birthMonth == ForgotPasswordActivity.UNSET) {
                    Toast.makeText(ForgotPasswordActivity.this, phone.isEmpty() ? "شماره تلفن نمی تواند خالی باشد" : "لطفا تاریخ تولد خود را به درستی انتخاب کنید", Toast.LENGTH_SHORT).show();
                    return;
                }
                loadingHelper.showFetching(ForgotPasswordActivity.this);
                final ForgotPasswordResponseHandler handler = new ForgotPasswordResponseHandler(ForgotPasswordActivity.this);
                api.loadApiLink(ForgotPasswordActivity.this);
                final String url = api.baseUrl + "forgetpassword.php";
                // The date parts follow the phone in the order day, month, year.
                final Request<String> request = new BirthdateRequest(api, Request.Method.POST, url, new ForgotPasswordResponseListener(api, handler),
                        new ServerErrorListenerE(api, handler), phone, birthDay, birthMonth, birthYear);
                // Ten-second timeout and no retries, so one request per tap.
                request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0F));
                api.getRequestQueue(ForgotPasswordActivity.this).add(request);
            }
        });
    }


}
