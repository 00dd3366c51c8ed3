/*
 * Serves as the entry screen and as a router: when started with the EXIT or GO extra it opens
 * DashboardActivity or LoginSMSActivity according to the ACTIVITY string, otherwise it wires
 * buttons to the login, signup, fast support, forgot password and rules screens. launchWithTarget
 * re-enters this activity with CLEAR_TOP and EXIT set, so the new instance forwards to the target
 * and finishes at once. On a normal start, stored chat messages are cleared and a saved user
 * triggers that same dashboard redirect.
 */
package com.melrefen.app.Acitivties;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import app.base.BaseActivity;
import com.melrefen.app.R;
import app.network.ChatDatabase;

public class MainActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    public ChatDatabase sessionManager;

    /**
     * The session store is created in the constructor with this activity, before onCreate runs.
     */
    public MainActivity() {
        sessionManager = new ChatDatabase(this);
    }

    public static void launchWithTarget(Context mContext, String targetActivity) {
        Intent intent = new Intent(mContext, MainActivity.class);
        // CLEAR_TOP closes any activities above an existing MainActivity in the task, and without
        // SINGLE_TOP that instance is recreated, so onCreate sees the new extras.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXIT", true);
        intent.putExtra("ACTIVITY",targetActivity);
        mContext.startActivity(intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Get the intent that started this activity
        if (getIntent().getBooleanExtra("EXIT", false)) {
            try {
                // Only "dashboard" and "login" are recognised; any other or missing ACTIVITY value
                // starts nothing, and the activity still finishes below.
                if ("dashboard".equals(getIntent().getStringExtra("ACTIVITY"))) {
                    Intent intent = new Intent(MainActivity.this, DashboardActivity.class);
                    startActivity(intent);
                } else if ("login".equals(getIntent().getStringExtra("ACTIVITY"))) {
                    Intent login = new Intent(MainActivity.this, LoginSMSActivity.class);
                    startActivity(login);
                }
            }catch (Exception ex){

            }
            finish();
            return;


        } else if (getIntent().getBooleanExtra("GO", false)) {
            // GO routes the same way but neither finishes nor returns, so this screen stays
            // beneath the started one and its buttons are wired as usual.
            try {
                if ("dashboard".equals(getIntent().getStringExtra("ACTIVITY"))) {
                    Intent intent = new Intent(MainActivity.this, DashboardActivity.class);
                    startActivity(intent);
                } else if ("login".equals(getIntent().getStringExtra("ACTIVITY"))) {
                    Intent login = new Intent(MainActivity.this, LoginSMSActivity.class);
                    startActivity(login);
                }
            } catch (Exception ex) {
            }
        }

        Button login = findViewById(R.id.mainActivity_btn_login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, LoginSMSActivity.class);
                startActivity(intent);
            }
        });
        // Signup Btn
        Button signupButton = findViewById(R.id.mainActivity_btn_signup);
        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SignupActivity.class);
                startActivity(intent);
            }
        });


        // selecting stored sessions
        try {
            // Runs on every normal start, before the user check, so stored messages are cleared
            // even when the user is about to be redirected.
            sessionManager.clearMessages();
            String accessToken;

            if (!(sessionManager.isUserEmpty())) {
                // Goes through launchWithTarget rather than opening the dashboard directly, so the
                // back stack is cleared first; execution here continues regardless.
                launchWithTarget(this, "dashboard");
            }
            accessToken = sessionManager.getToken();
            // Logs only whether a token exists, e.g. "true" or "false", never the token itself.
            Log.d("token in db", String.valueOf(accessToken != null));
            // The wave image sits inside the same try, so an exception from any session call above
            // leaves it unset and is only logged.
            ImageView wave = findViewById(R.id.mainActivity_img_wave);
            wave.setImageResource(R.drawable.wave);
        } catch (Exception waveEx) {
            Log.e("wave inflating", waveEx.toString());
        }


        // fast support
        Button fastSupportButton = findViewById(R.id.mainActivity_btn_fastSupport);
        fastSupportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, FastSupportActivity.class);
                startActivity(intent);
            }
        });

        // forgot password
        Button forgotPassword = findViewById(R.id.mainActivity_btn_forgetpassword);
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ForgotPasswordActivity.class);
                startActivity(intent);
            }
        });

        Button rulesButton = findViewById(R.id.mainActivity_btn_rules);
        rulesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same call as the login screen's rules button, with the argument 1.
                RulesActivity.start(MainActivity.this, 1);
            }
        });

    }

}
