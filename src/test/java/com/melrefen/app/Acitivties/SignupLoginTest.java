/*
 * Walks the entry screens as a user would: SMS login and code verification, sign-up after SMS,
 * two-step username sign-up, password login, forgotten password and the rules page. Each test
 * checks the dialogs and toasts shown, the screens started, the credentials stored locally and
 * what the server recorded. Activities are built with Robolectric, fields are typed into by id and
 * buttons clicked, then await waits on the asynchronous server reply. The helpers at the bottom
 * are shared: smsSent runs the login screen up to the verify intent, fillForm and pickDate fill
 * the common register form, personData reads a profile back through ApiClient, and nextStarted,
 * type, text and dialogText read and write the screen.
 */
package com.melrefen.app.Acitivties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.melrefen.app.BackendTestCase;
import com.melrefen.app.Models.User;
import com.melrefen.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.network.ApiClient;
import cn.pedant.SweetAlert.SweetAlertDialog;

/** Sign up, log in (SMS code or password), forgotten password and the rules, as a user taps them. */
public class SignupLoginTest extends BackendTestCase {
    /**
     * Title of the dialog shown for a refused password login; dialogText() is compared with it
     * while waiting.
     */
    static final String BAD_LOGIN = "\u0646\u0627\u0645 \u06a9\u0627\u0631\u0628\u0631\u06cc \u06cc\u0627 \u06a9\u0644\u0645\u0647 \u0639\u0628\u0648\u0631 \u0627\u0634\u062a\u0628\u0627\u0647 \u0627\u0633\u062a";

    @Test
    public void knownMemberLogsInBySmsCode() throws Exception {
        // Registered through the server directly, with a phone number, so the SMS login below
        // finds an existing member.
        post("register.php", "username", "sara", "password", "pw1", "phone", "09121111111", "gender", "2");
        LoginSMSActivity login = Robolectric.buildActivity(LoginSMSActivity.class).setup().get();
        type(login, R.id.login_edit_username, "09121111111");
        // Without the rules checkbox the click is refused with a dialog and no code is sent, which
        // the next two lines check.
        login.findViewById(R.id.login_btn_login).performClick();
        assertEquals("\u0644\u0637\u0641\u0627 \u0642\u0648\u0627\u0646\u06cc\u0646 \u0631\u0627 \u0645\u0637\u0627\u0644\u0639\u0647 \u0648 \u062a\u0627\u06cc\u06cc\u062f \u06a9\u0646\u06cc\u062f", dialogText());
        assertNull(backend.lastSmsCode("09121111111"));
        login.rulesCheckBox.setChecked(true);
        login.findViewById(R.id.login_btn_login).performClick();
        // With the box checked a code is requested and VerifySMSActivity is started; the returned
        // intent carries what that screen needs and is used to build it.
        Intent verify = nextStarted(login);
        assertEquals(VerifySMSActivity.class.getName(), verify.getComponent().getClassName());

        VerifySMSActivity screen = Robolectric.buildActivity(VerifySMSActivity.class, verify).setup().get();
        assertFalse(screen.isFinishing());
        // The countdown label shows its starting text as soon as the screen opens.
        assertEquals("\u06f6\u06f0 \u062b\u0627\u0646\u06cc\u0647", text(screen, R.id.login_tv_delay));
        // The backend records the last code texted to each number, and the test types it as the
        // user would.
        type(screen, R.id.login_edit_username, backend.lastSmsCode("09121111111"));
        screen.findViewById(R.id.login_btn_verify).performClick();
        // A correct code for a known number logs straight in: the dashboard starts, the username
        // is stored and the verify screen finishes.
        assertEquals(DashboardActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertEquals("sara", database.getUsername());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongCodeIsRefusedAndNewNumberGoesOnToSignup() throws Exception {
        // A number that was never registered, so a correct code must lead to sign-up rather than
        // to a login.
        Intent verify = smsSent("09122222222");
        VerifySMSActivity screen = Robolectric.buildActivity(VerifySMSActivity.class, verify).setup().get();
        // A one-digit code is refused with a toast and the screen stays open.
        type(screen, R.id.login_edit_username, "1");
        screen.findViewById(R.id.login_btn_verify).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("\u06a9\u062f \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0635\u062d\u06cc\u062d \u0646\u06cc\u0633\u062a", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // The countdown runs out, the resend button shows and sends a fresh code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.login_btn_resend).getVisibility());
        // Taken before the resend so awaitReplies waits on exactly the requests the two taps send.
        List<Request<?>> resent = queuedRequests();
        screen.findViewById(R.id.login_btn_resend).performClick();
        screen.findViewById(R.id.login_btn_resend).performClick();
        awaitReplies(resent);
        // The progress dialog closes once the resend has been answered; the label then shows its
        // starting text again.
        await(() -> !screen.progress.isShowing);
        assertEquals("\u06f6\u06f0 \u062b\u0627\u0646\u06cc\u0647", text(screen, R.id.login_tv_delay));
        // tapped twice, one count runs: it ends at the expiry text instead of counting on below zero
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        assertEquals("\u0645\u0647\u0644\u062a \u0628\u0647 \u067e\u0627\u06cc\u0627\u0646 \u0631\u0633\u06cc\u062f", text(screen, R.id.login_tv_delay));

        // The latest code for the number, which is the one the resend produced.
        String code = backend.lastSmsCode("09122222222");
        type(screen, R.id.login_edit_username, code);
        screen.findViewById(R.id.login_btn_verify).performClick();
        Intent signup = nextStarted(screen);
        assertEquals(SignupSMSActivity.class.getName(), signup.getComponent().getClassName());
        // The sign-up screen receives the phone under "dsadsadsa" and the verified code under
        // "dsad255".
        assertEquals("09122222222", signup.getStringExtra("dsadsadsa"));
        assertEquals(code, signup.getStringExtra("dsad255"));
        // Nothing is stored locally until sign-up completes.
        assertTrue(database.isUserEmpty());
    }

    @Test
    public void newMemberSignsUpAfterSms() throws Exception {
        // Built as verification would start it; after sign-up the phone from "dsadsadsa" becomes
        // the username and the code from "dsad255" the password.
        Intent intent = new Intent(context, SignupSMSActivity.class)
                .putExtra("dsadsadsa", "09123333333").putExtra("dsad255", "55555").putExtra("dsad11455", "09123333333");
        SignupSMSActivity screen = Robolectric.buildActivity(SignupSMSActivity.class, intent).setup().get();
        // Every field but gender is filled, so the first submit fails only on gender.
        fillForm(screen);
        screen.findViewById(R.id.register_btn_submit).performClick();
        assertEquals("\u0644\u0637\u0641\u0627 \u062c\u0646\u0633\u06cc\u062a \u062e\u0648\u062f \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.register_rb_gender2).performClick();
        screen.findViewById(R.id.register_btn_submit).performClick();
        assertEquals(DashboardActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertEquals("09123333333", database.getUsername());
        assertEquals("55555", database.getPassword());

        // Reads the new profile back from the server to check that each form choice was stored.
        User me = personData("09123333333", "55555");
        // The married radio tapped by fillForm comes back as marital id 4, and the province and
        // city are the entries picked at spinner position 2.
        assertEquals(4, me.getVazTaholId());
        assertEquals("\u0627\u0635\u0641\u0647\u0627\u0646", me.getProvinceTitle());
        assertEquals("\u06a9\u0627\u0634\u0627\u0646", me.getCityTitle());
        // Birth year, month and day match the 1370, 5, 12 set on the date wheels.
        assertEquals(1370, me.getByearId());
        assertEquals(5, me.getBmonthId());
        assertEquals(12, me.getBdayId());
    }

    @Test
    public void memberSignsUpWithUsernameAndPassword() throws Exception {
        SignupActivity first = Robolectric.buildActivity(SignupActivity.class).setup().get();
        // First step: username, password, phone, gender and marriage type.
        type(first, R.id.signup_edt_username, "reza");
        type(first, R.id.signup_edt_password, "secret");
        type(first, R.id.signup_edt_phone, "09124444444");
        first.findViewById(R.id.signup_rb_male).performClick();
        first.findViewById(R.id.signup_rb_temperory).performClick();
        List<Request<?>> sent = queuedRequests();
        // The click sends signup.php and then starts SignupActivity2 with the first step's values
        // in its intent.
        first.findViewById(R.id.signupActivity_btn_signup).performClick();
        Intent second = nextStarted(first);
        assertEquals(SignupActivity2.class.getName(), second.getComponent().getClassName());
        // a timed-out attempt is tried again with twice the timeout
        RetryPolicy policy = sentTo(sent, "signup.php").getRetryPolicy();
        // If the policy is Volley's DefaultRetryPolicy, retry adds timeout times multiplier, so
        // 20000 ms after one retry means a 10000 ms start with multiplier 1.
        policy.retry(new TimeoutError());
        assertEquals(20000, policy.getCurrentTimeout());

        SignupActivity2 screen = Robolectric.buildActivity(SignupActivity2.class, second).setup().get();
        fillForm(screen);
        type(screen, R.id.register_edt_refer, "ref-7");
        screen.findViewById(R.id.register_btn_submit).performClick();
        assertEquals(DashboardActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        // The referral code must reach the server in the form-encoded body of register.php.
        assertTrue(new String(sentTo(sent, "register.php").getBody(), StandardCharsets.UTF_8).contains("refer=ref-7"));
        assertEquals("reza", database.getUsername());
        User me = personData("reza", "secret");
        // The temporary-marriage radio from the first step is stored as the marriage title
        // asserted here.
        assertEquals("\u0645\u0648\u0642\u062a", me.getMarriage());
        assertEquals(4, me.getVazTaholId());
    }

    @Test
    public void signupRefusesEmptyFieldsAndTakenUsername() throws Exception {
        member("reza", "pw", "1", false);
        SignupActivity first = Robolectric.buildActivity(SignupActivity.class).setup().get();
        // Clicking with every field empty stops at the first check, the username.
        first.findViewById(R.id.signupActivity_btn_signup).performClick();
        assertEquals("\u0646\u0627\u0645 \u06a9\u0627\u0631\u0628\u0631\u06cc \u0646\u0645\u06cc \u062a\u0648\u0627\u0646\u062f \u062e\u0627\u0644\u06cc \u0628\u0627\u0634\u062f", dialogText());
        type(first, R.id.signup_edt_username, "reza");
        type(first, R.id.signup_edt_password, "secret");
        type(first, R.id.signup_edt_phone, "09125555555");
        first.findViewById(R.id.signupActivity_btn_signup).performClick();
        // Filled fields without a gender are refused with their own dialog before any request.
        assertEquals("\u0644\u0637\u0641\u0627 \u062c\u0646\u0633\u06cc\u062a \u062e\u0648\u062f \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f", dialogText());
        first.findViewById(R.id.signup_rb_female).performClick();
        first.findViewById(R.id.signupActivity_btn_signup).performClick();
        // With a gender chosen the request is made; the progress dialog closing marks the server's
        // answer.
        await(() -> !first.progressDialog.isShowing);
        assertEquals("\u0627\u06cc\u0646 \u0646\u0627\u0645 \u06a9\u0627\u0631\u0628\u0631\u06cc \u0642\u0628\u0644\u0627 \u062b\u0628\u062a \u0634\u062f\u0647 \u0627\u0633\u062a", ShadowToast.getTextOfLatestToast());
        // A taken username must not move on to the second step.
        assertNull(shadowOf(first).getNextStartedActivity());

        // The second step is opened directly, with first-step values in its extras.
        Intent second = new Intent(context, SignupActivity2.class).putExtra("dsadsadsa", "mina")
                .putExtra("dsad255", "pw").putExtra("dsad11455", "09126666666").putExtra("sdsds", 2);
        SignupActivity2 screen = Robolectric.buildActivity(SignupActivity2.class, second).setup().get();
        // The submit happens only once the loader is gone, so the refusal below comes from the
        // empty province check.
        await(() -> !screen.loader.isShowing);
        screen.findViewById(R.id.register_btn_submit).performClick();
        assertEquals("\u0644\u0637\u0641\u0627 \u0627\u0633\u062a\u0627\u0646 \u0645\u062d\u0644 \u0633\u06a9\u0648\u0646\u062a \u062e\u0648\u062f \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u0646\u0645\u0627\u06cc\u06cc\u062f", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memberLogsInWithPassword() throws Exception {
        member("ali", "pw", "1", false);
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(screen, R.id.loginActivity_et_username, "ali");
        // A username without a password is refused on the screen with a dialog.
        screen.findViewById(R.id.loginActivity_btn_login).performClick();
        assertEquals("\u06a9\u0644\u0645\u0647 \u0639\u0628\u0648\u0631 \u0646\u0645\u06cc \u062a\u0648\u0627\u0646\u062f \u062e\u0627\u0644\u06cc \u0628\u0627\u0634\u062f", dialogText());

        type(screen, R.id.loginActivity_et_password, "wrong");
        screen.findViewById(R.id.loginActivity_btn_login).performClick();
        // The wrong password needs a round trip to the server, so the test waits for the dialog
        // title to change.
        await(() -> BAD_LOGIN.equals(dialogText()));
        // A failed login stores nothing locally.
        assertTrue(database.isUserEmpty());

        type(screen, R.id.loginActivity_et_password, "pw");
        screen.findViewById(R.id.loginActivity_btn_login).performClick();
        assertEquals(DashboardActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertEquals("ali", database.getUsername());
        // A successful login stores both the username and the password locally.
        assertEquals("pw", database.getPassword());
    }

    @Test
    public void forgottenPasswordNeedsTheBirthDate() throws Exception {
        // Registered with birth day 12, month 5, year 1370, the three values the recovery form
        // must match.
        post("register.php", "username", "nazi", "password", "old", "phone", "09127777777",
                "bDay", "12", "bMon", "5", "bYear", "1370");
        ForgotPasswordActivity screen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(screen, R.id.forgotPassword_edt_phone, "09127777777");
        // Day 11 instead of 12: one wrong wheel must be enough for a refusal.
        pickDate(screen, R.id.forgotPassword_btn_bDay, 1370, 5, 11);
        screen.findViewById(R.id.forgotPassword_btn_submit).performClick();
        String mismatch = "\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0628\u0627 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc \u0645\u0637\u0627\u0628\u0642\u062a \u0646\u062f\u0627\u0631\u062f";
        await(() -> mismatch.equals(dialogText()));

        pickDate(screen, R.id.forgotPassword_btn_bDay, 1370, 5, 12);
        screen.findViewById(R.id.forgotPassword_btn_submit).performClick();
        TextView response = screen.findViewById(R.id.forgotPassword_tv_response);
        // The response text appears only after a match.
        await(() -> response.getVisibility() == View.VISIBLE);
        assertEquals("\u06a9\u0644\u0645\u0647 \u0639\u0628\u0648\u0631 \u062c\u062f\u06cc\u062f \u0628\u0631\u0627\u06cc \u0634\u0645\u0627 \u067e\u06cc\u0627\u0645\u06a9 \u0634\u062f", response.getText().toString());
        // The new password is texted to the phone and is six characters long.
        assertEquals(6, backend.lastSmsCode("09127777777").length());
    }

    @Test
    public void rulesScreenShowsTheRules() {
        LoginSMSActivity login = Robolectric.buildActivity(LoginSMSActivity.class).setup().get();
        login.findViewById(R.id.login_btn_rules).performClick();
        // The rules button starts RulesActivity, and the intent it started is used to build that
        // screen.
        RulesActivity rules = Robolectric.buildActivity(RulesActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertFalse(rules.isFinishing());
        // The page must show the whole rules string resource.
        assertEquals(context.getString(R.string.rules), text(rules, R.id.rules_tv));
    }

    // ---------- what a user does on these screens ----------

    /** Asks for a code from LoginSMSActivity and answers the intent it starts VerifySMSActivity with. */
    Intent smsSent(String phone) {
        // Same flow as the first login test: with the rules box ticked, the click asks for a code
        // and starts the verify screen.
        LoginSMSActivity login = Robolectric.buildActivity(LoginSMSActivity.class).setup().get();
        type(login, R.id.login_edit_username, phone);
        login.rulesCheckBox.setChecked(true);
        login.findViewById(R.id.login_btn_login).performClick();
        return nextStarted(login);
    }

    /** The shared register_* form: Esfahan / Kashan, born 12 Mordad 1370, married, and one choice per group. */
    void fillForm(Activity screen) {
        Spinner provinces = screen.findViewById(R.id.register_spn_province);
        // Waits for the province list to load before selecting position 2.
        await(() -> provinces.getCount() > 1);
        provinces.setSelection(2);
        Spinner cities = screen.findViewById(R.id.register_spn_city);
        await(() -> cities.getCount() > 1);
        // The city list fills in after the province choice, and the await confirms position 2 is
        // still selected once it has settled.
        cities.setSelection(2);
        await(() -> cities.getSelectedItemPosition() == 2);
        type(screen, R.id.register_edt_name, "Nima");
        type(screen, R.id.register_edt_description, "hello");
        pickDate(screen, R.id.register_btn_bDay, 1370, 5, 12);
        // One radio per group; the married choice here is what personData later reads back as id
        // 4.
        for (int id : new int[]{R.id.register_rb_motahel, R.id.register_rb_beautyRange2, R.id.register_rb_skinColor1,
                R.id.register_rb_height3, R.id.register_rb_weight2, R.id.register_rb_style4, R.id.register_rb_healthStatus1,
                R.id.register_rb_economyStatus3, R.id.register_rb_carStatus1, R.id.register_rb_houseStatus2})
            screen.findViewById(id).performClick();
    }

    /** Taps the date button, turns the dialog's year, month and day wheels, and confirms. */
    static void pickDate(Activity screen, int button, int year, int month, int day) {
        screen.findViewById(button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // The wheels are gathered depth-first from the dialog's views and the first three are
        // taken as year, month and day, so this relies on that layout order.
        collect(dialog.getWindow().getDecorView(), wheels);
        wheels.get(0).setValue(year);
        wheels.get(1).setValue(month);
        wheels.get(2).setValue(day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work the confirm posted, so the chosen date has reached the screen
        // before the caller submits.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void collect(View view, List<NumberPicker> wheels) {
        // Depth-first: a NumberPicker is added and not searched further, containers are searched
        // child by child, and any other view ends the branch.
        if (view instanceof NumberPicker)
            wheels.add((NumberPicker) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), wheels);
    }

    User personData(String username, String password) {
        // A one-slot array lets the anonymous callback hand back its result, since captured locals
        // must be effectively final.
        User[] found = new User[1];
        // The same username is passed both as the requester and as the member looked up.
        new ApiClient().getPersonData(username, password, username, context, new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object result) {
                found[0] = (User) result;
            }

            @Override
            public void onError(String message) {
                // Any error fails the test at once; a success with a null result leaves found[0]
                // null, so the await below keeps waiting.
                throw new AssertionError(message);
            }
        });
        await(() -> found[0] != null);
        return found[0];
    }

    static Intent nextStarted(Activity activity) {
        // Peeking waits without consuming; getNextStartedActivity then removes the intent, so the
        // next call returns a later start.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns an empty string when there is no dialog or the latest one is not a
        // SweetAlertDialog, so comparisons fail instead of throwing.
        return dialog instanceof SweetAlertDialog ? ((SweetAlertDialog) dialog).getTitleText() : "";
    }
}
