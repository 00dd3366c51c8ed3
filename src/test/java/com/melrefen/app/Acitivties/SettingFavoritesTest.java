/*
 * Drives the settings, favourites and photo-viewer screens through Robolectric against the backend
 * that BackendTestCase provides, and checks what the screen shows as well as what the server and
 * the local database hold afterwards. Each test seeds members with member() or direct post()
 * calls, builds the activity, taps its views and uses await to wait for replies that arrive
 * asynchronously. Small helpers wrap the repeated steps: filling the password form, checking a
 * login against login.php, catching the next started activity, and reading the names a favourites
 * list has laid out. Picasso loads also need the main looper's clock advanced, which awaitPicasso
 * does on each poll.
 */
package com.melrefen.app.Acitivties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.melrefen.app.BackendTestCase;
import com.melrefen.app.Models.User;
import com.melrefen.app.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Settings (password, suspension, deletion), the favourites lists and the photo viewer. */
public class SettingFavoritesTest extends BackendTestCase {

    private SettingActivity settings() {
        // setup() runs the activity through create, start and resume, so its views and fields are
        // ready to be tapped.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Fills the three fields in this order and then clicks; the activity does its own checking, so
     * empty or unequal values are passed on exactly as given.
     */
    private static void changePassword(SettingActivity screen, String old, String pass, String again) {
        screen.oldPasswordInput.setText(old);
        screen.newPasswordInput.setText(pass);
        screen.confirmPasswordInput.setText(again);
        screen.changePasswordButton.performClick();
    }

    private boolean loginWorks(String username, String password) throws Exception {
        // Asks the server directly, not through the app, so the answer reflects the password
        // stored on the server rather than the screen's state.
        return new JSONObject(post("login.php", "username", username, "password", password)).getBoolean("ok");
    }

    private static Intent started(Activity activity, Class<?> type) {
        // Waits for a start without consuming it, then takes it with getNextStartedActivity so a
        // later call sees only later starts; the class check fails the test if the wrong screen
        // opened.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The names the list's rows show, once the server's answer is in. */
    private static List<String> names(FavoritesActivity screen) {
        // The adapter is set only once the reply is in, so waiting for it is waiting on the
        // server.
        await(() -> screen.listView.getAdapter() != null);
        RecyclerView list = screen.listView;
        // RecyclerView creates no child rows until it is measured and laid out; only rows that fit
        // in the 1000 by 2000 box become children and are counted.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.customuser_tv_name)).getText().toString());
        return names;
    }

    private FavoritesActivity favorites(String kind) {
        // The "uu" extra picks which list the screen loads; the assertions below pair vvv, llkk,
        // lvv, bl and blksv with visitors, liked, likers, blocked and blockers.
        Intent intent = new Intent(context, FavoritesActivity.class).putExtra("uu", kind);
        return Robolectric.buildActivity(FavoritesActivity.class, intent).setup().get();
    }

    /** Picasso hands its results over in batches after a delay, so the clock must move too. */
    private static void awaitPicasso(BooleanSupplier condition) {
        await(() -> {
            // Each poll moves the clock 50 ms before checking, so a batch that Picasso scheduled
            // for later gets to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    // ---------- settings ----------

    @Test
    public void changePasswordNeedsTheRightOldPassword() throws Exception {
        member("reza", "pw1", "1", true);
        SettingActivity screen = settings();

        changePassword(screen, "wrong", "n1", "n1");
        // A wrong old password ends with the progress spinner turned into a result dialog; only
        // then has the server certainly answered, so the unchanged password can be checked.
        await(() -> screen.progressDialog.isShowing && screen.progressDialog.dialog.getAlertType() != SweetAlertDialog.PROGRESS_TYPE);
        assertEquals("pw1", database.getPassword());
        // A refused attempt keeps what was typed, while the successful one below clears the
        // old-password field.
        assertEquals("wrong", screen.oldPasswordInput.getText().toString());
        assertTrue(loginWorks("reza", "pw1"));

        // Taken before the click so that the request this click sends can be looked up afterwards
        // with sentTo.
        List<Request<?>> sent = queuedRequests();
        changePassword(screen, "pw1", "n1", "n1");
        // Waiting for the stored password to change is the wait for the server's answer; the
        // stored username must stay as it was.
        await(() -> "n1".equals(database.getPassword()));
        assertEquals("reza", database.getUsername());
        assertEquals("", screen.oldPasswordInput.getText().toString());
        assertTrue(loginWorks("reza", "n1"));
        // The old password must stop working on the server, not only in the local database.
        assertFalse(loginWorks("reza", "pw1"));
        // a change that timed out is not sent again: the server may have made it already
        RetryPolicy policy = sentTo(sent, "changePassword.php").getRetryPolicy();
        // Volley's retry rethrows the error once no attempts remain, so a throw on the very first
        // retry means no retries are allowed.
        assertThrows(TimeoutError.class, () -> policy.retry(new TimeoutError()));
    }

    @Test
    public void changePasswordWithEmptyOrUnequalFieldsIsRefusedOnScreen() throws Exception {
        member("reza", "pw1", "1", true);
        SettingActivity screen = settings();
        // The version label is checked on the fresh screen before any tap.
        assertEquals("نسخه ۱.۰", screen.versionText.getText().toString());
        // Each invalid case gets its own toast: empty old password, empty new password, then new
        // password and repeat differing.
        changePassword(screen, "", "n1", "n1");
        assertEquals("رمز عبور فعلی نمی تواند خالی باشد", ShadowToast.getTextOfLatestToast());
        changePassword(screen, "pw1", "", "");
        assertEquals("لطفا رمز عبور جدید خود را نیز وارد کنید", ShadowToast.getTextOfLatestToast());
        changePassword(screen, "pw1", "n1", "n2");
        assertEquals("کلمه عبور با تکرار کلمه عبور باید یکسان باشند", ShadowToast.getTextOfLatestToast());
        // None of the three cases reached the network: no progress dialog is showing, and the old
        // password still logs in.
        assertFalse(screen.progressDialog.isShowing);
        assertTrue(loginWorks("reza", "pw1"));
    }

    @Test
    public void suspendWipesTheSessionAndOpensSmsLogin() throws Exception {
        // A second member is needed to look up the suspended one afterwards through
        // getPersonData.php.
        member("other", "pw", "2", false);
        member("reza", "pw1", "1", true);
        SettingActivity screen = settings();
        // talighButton ends the session: the local user is cleared, SMS login starts and the
        // settings screen finishes.
        screen.talighButton.performClick();
        started(screen, LoginSMSActivity.class);
        assertTrue(database.isUserEmpty());
        assertTrue(screen.isFinishing());
        JSONObject seen = new JSONObject(post("getPersonData.php", "username", "other", "password", "pw", "user", "reza"));
        // The suspension is recorded on the server, as the other member's request shows.
        assertTrue(seen.getJSONObject("data").getBoolean("suspended"));
    }

    @Test
    public void deleteAccountOnlyAfterConfirmation() throws Exception {
        member("reza", "pw1", "1", true);
        SettingActivity screen = settings();

        screen.deleteButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(database.isUserEmpty());
        assertTrue(loginWorks("reza", "pw1"));

        screen.deleteButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        started(screen, LoginSMSActivity.class);
        assertTrue(database.isUserEmpty());
        assertFalse(loginWorks("reza", "pw1"));
    }

    // ---------- favourites lists ----------

    @Test
    public void eachListKindShowsItsOwnMembers() throws Exception {
        // Five other members each stand in exactly one relation to the logged-in member, so each
        // list kind must return a single, different name.
        for (String name : Arrays.asList("visitor", "liked", "liker", "blocked", "blocker"))
            member(name, "pw", "2", false);
        member("me", "pw1", "1", true);
        // The sender goes in username and the target in user, which sets the direction: visitor,
        // liker and blocker act on me, while me likes and blocks the other two.
        post("visit.php", "username", "visitor", "password", "pw", "user", "me");
        post("like.php", "username", "me", "password", "pw1", "user", "liked");
        post("like.php", "username", "liker", "password", "pw", "user", "me");
        post("block.php", "username", "me", "password", "pw1", "user", "blocked");
        post("block.php", "username", "blocker", "password", "pw", "user", "me");

        assertEquals(Arrays.asList("visitor"), names(favorites("vvv")));
        assertEquals(Arrays.asList("liked"), names(favorites("llkk")));
        assertEquals(Arrays.asList("liker"), names(favorites("lvv")));
        assertEquals(Arrays.asList("blocked"), names(favorites("bl")));
        assertEquals(Arrays.asList("blocker"), names(favorites("blksv")));
    }

    @Test
    public void tappingAListedMemberOpensTheirProfile() throws Exception {
        member("visitor", "pw", "2", false);
        member("me", "pw1", "1", true);
        post("visit.php", "username", "visitor", "password", "pw", "user", "me");
        FavoritesActivity screen = favorites("vvv");
        // Called for its waits and its layout, so that row 0 exists to be tapped.
        names(screen);
        screen.listView.getChildAt(0).findViewById(R.id.customuser_all).performClick();
        Intent profile = started(screen, ProfileActivity.class);
        // The profile screen receives the tapped member as a User extra under "user".
        assertEquals("visitor", ((User) profile.getExtras().get("user")).getUsername());
    }

    // ---------- photo viewer ----------

    @Test
    public void photoViewerShowsTheLinkedPhotoAndClosesOnAMissingOne() throws Exception {
        member("other", "pw", "2", false);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // An 8 by 6 image lets the width check below tell the uploaded picture apart from anything
        // else the view might show.
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        post("editProfilePhoto.php", "username", "other", "password", "pw", "job", "edit",
                "photo", Base64.encodeToString(jpeg.toByteArray(), Base64.DEFAULT));
        // The link is read back from the server rather than built, so the viewer gets exactly what
        // a profile request returns.
        String link = new JSONObject(post("getPersonData.php", "username", "other", "password", "pw", "user", "other"))
                .getJSONObject("data").getString("photo");

        ImageviewActivity viewer = Robolectric.buildActivity(ImageviewActivity.class,
                new Intent(context, ImageviewActivity.class).putExtra("link", link)).setup().get();
        // The drawable becomes a BitmapDrawable only once Picasso has delivered the loaded image.
        awaitPicasso(() -> viewer.photoView.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) viewer.photoView.getDrawable()).getBitmap();
        assertNotNull(shown);
        assertEquals(8, shown.getWidth());
        // A link that loads keeps the viewer open.
        assertFalse(viewer.isFinishing());

        ImageviewActivity missing = Robolectric.buildActivity(ImageviewActivity.class,
                new Intent(context, ImageviewActivity.class).putExtra("link", link.replace(".jpg", "x.jpg"))).setup().get();
        awaitPicasso(missing::isFinishing);
    }
}
