package app.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the app's screens; adds nothing to AppCompatActivity.
 */
public class BaseActivity extends AppCompatActivity {
}
