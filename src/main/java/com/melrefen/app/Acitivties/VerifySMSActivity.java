/*
 * Screen where the user enters an SMS code, with a countdown that shows the resend button when it
 * runs out. onCreate needs two extras, a positive countdown and the phone number, and finishes at
 * once without them. The resend button asks ApiClient for a new code and restarts the countdown
 * with the delay the server returns. The verify button hands the activity to LoginClickListener.
 * Ticks run on countdownHandler, which onDestroy clears so that no tick touches the views after
 * the activity is gone.
 */
package com.melrefen.app.Acitivties;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.LoginClickListener;

import com.melrefen.app.R;

import app.network.ApiClient;
import app.network.ChatDatabase;

import app.ui.PersianDigits;
import app.ui.ProgressDialogHelper;

public class VerifySMSActivity extends AppCompatActivity {
    public EditText codeEdit;
    public TextView delayText;
    public Button resendButton;
    public Button verifyButton;
    /**
     * Seconds left on the countdown; overwritten from the extras in onCreate and from each
     * successful resend reply.
     */
    public int countdown = 60;
    /**
     * Number passed to sendSmsCode on resend; getString yields null if that extra is missing.
     */
    public String phone = "";

    public ApiClient api = new ApiClient();
    public ProgressDialogHelper progress = new ProgressDialogHelper();
    public ChatDatabase session = new ChatDatabase(this);
    /**
     * Runs the countdown's ticks; one chain at a time.
     */
    public Handler countdownHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_s_m_s);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null || bundle.isEmpty()) {
            finish();
            return;
        }
        // getInt gives 0 for a missing key, so a bundle that lacks this extra ends in the finish
        // below.
        countdown = bundle.getInt("asdasdasdasdas");
        phone = bundle.getString("asasdasdasdasdasdas");
        if (countdown <= 0) {
            finish();
            return;
        }

        // Views are looked up only once the extras pass, and before startCountdown, which writes
        // to delayText and resendButton.
        codeEdit = findViewById(R.id.login_edit_username);

        delayText = findViewById(R.id.login_tv_delay);
        resendButton = findViewById(R.id.login_btn_resend);
        verifyButton = findViewById(R.id.login_btn_verify);

        startCountdown();
        verifyButton.setOnClickListener(new LoginClickListener(this));
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progress.showFetching(VerifySMSActivity.this);
                api.sendSmsCode(phone, VerifySMSActivity.this, new ApiClient.ResponseCallback() {
                    @Override
                    public void onResponse(boolean success, Object result) {
                        String delay = (String) result;
                        progress.dismissDelayed();
                        if (success) {
                            try {
                                // A reply of "45" restarts the count at 45; text that does not
                                // parse, such as "abc", falls back to 60 seconds.
                                countdown = Integer.parseInt(delay);
                            } catch (Exception e) {
                                countdown = 60;
                            }
                            startCountdown();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        progress.dismissDelayed();
                        Toast.makeText(VerifySMSActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Shows countdown, then re-posts itself every second on this thread's looper. Starting from 3
     * it shows 3, 2, 1, 0, then the expiry text after 4 seconds, leaving countdown at -1. A resend
     * starts it anew, and the tick still pending from the earlier count is dropped.
     */
    public final void startCountdown() {
        delayText.setText(PersianDigits.toPersianDigits(countdown + " ثانیه"));
        countdownHandler.removeCallbacksAndMessages(null);
        countdownHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (countdown-- != 0) {
                    startCountdown();
                } else {
                    delayText.setText("مهلت به پایان رسید");
                    resendButton.setVisibility(View.VISIBLE);
                }
            }
        }, 1000);
    }

    @Override
    public void onDestroy() {
        // Drops the pending tick so it never runs against the views of a destroyed activity.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
