/*
 * Robolectric tests for the landing screen, MainActivity. `launch` starts it through the package
 * manager's launcher intent, and `tap` clicks a button, takes the intent that click started from
 * the activity's shadow and builds that screen. The three tests cover: the landing buttons with no
 * stored user; a stored user being relaunched and then forwarded to the dashboard; and the GO and
 * ACTIVITY extras that send a signed-out dashboard to login. The tests use the inherited `context`
 * and `member` helpers.
 */
package com.melrefen.app.Acitivties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.melrefen.app.BackendTestCase;
import com.melrefen.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends BackendTestCase {

    /** Starts the screen the manifest names as launcher, with the launcher's own intent. */
    private MainActivity launch() {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Checking the launcher intent's target proves the manifest declares MainActivity as
        // launcher, rather than only building the class directly.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /** Taps a button and opens the screen it starts. */
    private Activity tap(Activity from, int button, Class<? extends Activity> expected) {
        from.findViewById(button).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue. Each tap therefore
        // sees only the intent it caused, which lets one `main` be tapped repeatedly.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        Activity opened = Robolectric.buildActivity(expected, next).setup().get();
        // The simple name is the failure message, so it shows which screen finished itself during
        // setup.
        assertFalse(expected.getSimpleName(), opened.isFinishing());
        return opened;
    }

    @Test
    public void landingButtonsOpenTheirScreens() {
        MainActivity main = launch();
        assertFalse(main.isFinishing());
        // Null means the landing screen started nothing by itself when no user was stored.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        tap(main, R.id.mainActivity_btn_login, LoginSMSActivity.class);
        tap(main, R.id.mainActivity_btn_signup, SignupActivity.class);
        tap(main, R.id.mainActivity_btn_fastSupport, FastSupportActivity.class);
        tap(main, R.id.mainActivity_btn_forgetpassword, ForgotPasswordActivity.class);
        RulesActivity rules = (RulesActivity) tap(main, R.id.mainActivity_btn_rules, RulesActivity.class);
        assertEquals(context.getString(R.string.rules), ((TextView) rules.findViewById(R.id.rules_tv)).getText().toString());
    }

    @Test
    public void storedUserIsForwardedToTheDashboard() throws Exception {
        // Registers ali with the last flag true; this test relies on that leaving a stored user
        // for the launch.
        member("ali", "pw-a", "1", true);
        MainActivity main = launch();
        // The first launch restarts MainActivity itself rather than the dashboard. The second
        // instance, built from that intent, is the one that forwards.
        Intent relaunch = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        MainActivity forwarding = Robolectric.buildActivity(MainActivity.class, relaunch).setup().get();
        Intent next = shadowOf(forwarding).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // The forwarding instance finishes, so the landing screen is not left beneath the
        // dashboard.
        assertTrue(forwarding.isFinishing());
        assertFalse(Robolectric.buildActivity(DashboardActivity.class, next).setup().get().isFinishing());
    }

    @Test
    public void signedOutDashboardGoesToLoginAndLandingStays() {
        Intent back = new Intent(context, MainActivity.class).putExtra("GO", true).putExtra("ACTIVITY", "login");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        assertEquals(LoginSMSActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Unlike the forwarding case, the landing screen stays open under login, and the signup
        // tap confirms its buttons still work.
        assertFalse(main.isFinishing());
        tap(main, R.id.mainActivity_btn_signup, SignupActivity.class);
    }
}
