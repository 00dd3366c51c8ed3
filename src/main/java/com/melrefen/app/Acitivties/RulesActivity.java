/*
 * Shows a rules text picked by an integer passed in the "asdas" extra. start puts the number in,
 * and onCreate reads it back. The activity closes when the extras are missing or the number is
 * neither 1 nor 2.
 */
package com.melrefen.app.Acitivties;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import app.base.BaseActivity;

import com.melrefen.app.R;

public class RulesActivity extends BaseActivity {

    public TextView rules;

    public static void start(Context context, int itemID) {

        Intent intent = new Intent(context, RulesActivity.class);

        intent.putExtra("asdas", itemID);

        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rules);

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

        rules = findViewById(R.id.rules_tv);

        try {
            // 1 sets the rules string, and 2 leaves the text as the layout defines it. Any other
            // value throws into the catch, which finishes the activity. A missing key reads as 0
            // and also finishes.
            switch (bundle.getInt("asdas")) {
                case 1:
                    rules.setText(R.string.rules);
                    break;
                case 2:
                    break;
                default:
                    throw new Exception();
            }
        } catch (Exception e) {
            finish();
            return;
        }
    }
}
