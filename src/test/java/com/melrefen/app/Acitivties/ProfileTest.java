/*
 * Tests the profile screens against the test backend. Each test seeds members with `member` and
 * `post`, drives ProfileActivity, ImageviewActivity, ChatActivity or EditProfileActivity, and then
 * checks both the views and the server state read back through ApiClient. `call` turns ApiClient's
 * callback style into a blocking return by polling with `await`. `openProfile` goes through
 * ProfileActivity.openProfile from a bare host activity, which either starts the profile screen or
 * shows a NORMAL_TYPE SweetAlertDialog. The stored user in `database` decides who is viewing; the
 * likes and blocks tests switch it to act as another member.
 */
package com.melrefen.app.Acitivties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.melrefen.app.BackendTestCase;
import com.melrefen.app.Models.Conversation;
import com.melrefen.app.Models.User;
import com.melrefen.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.network.ApiClient;
import app.ui.PersianDigits;
import cn.pedant.SweetAlert.SweetAlertDialog;

/** View a member's profile, like, block, report and message it; edit one's own profile and photo. */
public class ProfileTest extends BackendTestCase {

    /** What ApiClient hands a callback: the result, or the error message. */
    private Object call(java.util.function.Consumer<ApiClient.ResponseCallback> request) {
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals but must still hand a value back.
        final Object[] got = new Object[1];
        request.accept(new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object result) {
                // The success flag is ignored, so whatever result arrives is returned and the
                // caller's cast decides whether it fits.
                got[0] = result;
            }

            @Override
            public void onError(String message) {
                got[0] = message;
            }
        });
        // The wait ends only when a non-null value arrives. A null result looks the same as no
        // reply yet.
        await(() -> got[0] != null);
        return got[0];
    }

    /** A favourites list (vvv visitors, llkk liked) of a member, read as the app reads it. */
    private List<?> extraUsers(String username, String password, String kind) {
        // The cast assumes success. An error reply is a String and would fail the cast with
        // ClassCastException.
        return (List<?>) call(cb -> new ApiClient().getExtraUsers(username, password, kind, context, cb));
    }

    private User personData(String username, String password) {
        // The member's own username is also passed as the target, so this reads back one's own
        // stored data.
        return (User) call(cb -> new ApiClient().getPersonData(username, password, username, context, cb));
    }

    /** Opens a profile as search and the lists do; answers the screen it starts, or null. */
    private ProfileActivity openProfile(String username) {
        // A plain Activity is the host, so whatever openProfile starts can be read off that host's
        // shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ProfileActivity.openProfile(username, host);
        // Either outcome ends the wait: a started intent, or a SweetAlertDialog of NORMAL_TYPE,
        // which is how refusals appear. A SweetAlertDialog of any other type does not end it.
        await(() -> shadowOf(host).peekNextStartedActivity() != null
                || ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlertType() == SweetAlertDialog.NORMAL_TYPE);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The intent is null when only the refusal dialog appeared, and then no screen is built.
        return intent == null ? null : Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
    }

    private static String jpeg() {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // An 8x8 bitmap compressed at quality 90 gives a small but valid JPEG. It is
        // Base64-encoded because the photo endpoint takes it as a text field.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return java.util.Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void viewProfileFillsTheFieldsAndRecordsTheVisit() throws Exception {
        member("sara", "pw2", "2", false);
        post("editProfile.php", "username", "sara", "password", "pw2", "name", "Sara", "province", "2", "city", "4",
                "description", "hello");
        post("editProfilePhoto.php", "username", "sara", "password", "pw2", "job", "edit", "photo", jpeg());
        // Sara owns the profile and ali, with the flag true, is the one viewing; givePlan marks
        // sara as having a plan for the Parcel check below.
        member("ali", "pw1", "1", true);
        backend.givePlan("sara");

        ProfileActivity profile = openProfile("sara");
        // the member reaches the screen as a Parcel, her plan with her
        Parcel parcel = Parcel.obtain();
        // Writing the extra to a Parcel and reading it back checks that the plan flag survives
        // User's parceling, not just the in-memory object.
        parcel.writeParcelable(profile.getIntent().getParcelableExtra("user"), 0);
        // Rewinds to the start before reading; without it, readParcelable would start at the end
        // of what was written.
        parcel.setDataPosition(0);
        assertTrue(((User) parcel.readParcelable(User.class.getClassLoader())).isHasplan());

        assertEquals("Sara", text(profile, R.id.profileActivity_tv_name));
        assertEquals("hello", text(profile, R.id.profileActivity_tv_description));
        assertEquals("\u0627\u0635\u0641\u0647\u0627\u0646", text(profile, R.id.profileActivity_tv_province));
        // Province and city are expected to show the same title string here.
        assertEquals("\u0627\u0635\u0641\u0647\u0627\u0646", text(profile, R.id.profileActivity_tv_city));
        assertEquals("\u0645\u062c\u0631\u062f", text(profile, R.id.profileActivity_tv_vazTahol));
        assertEquals(context.getString(R.string.fa_heart_o), text(profile, R.id.profileActivity_btn_like));
        assertEquals(context.getString(R.string.fa_unlock), text(profile, R.id.profileActivity_btn_block));
        // The visit is recorded asynchronously, so the test polls sara's list until it holds
        // exactly one entry, then checks that entry is ali.
        await(() -> extraUsers("sara", "pw2", "vvv").size() == 1);
        assertEquals("ali", ((User) extraUsers("sara", "pw2", "vvv").get(0)).getUsername());

        profile.photo.performClick();
        Intent full = shadowOf(profile).getNextStartedActivity();
        assertEquals(ImageviewActivity.class.getName(), full.getComponent().getClassName());
        ImageviewActivity viewer = Robolectric.buildActivity(ImageviewActivity.class, full).setup().get();
        // Picasso batches its results on a delay of the (paused) Android clock: let it run
        await(() -> {
            // Each poll advances the paused main looper by 100 ms until the viewer's drawable is
            // set.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return viewer.photoView.getDrawable() != null;
        });
        assertFalse(viewer.isFinishing());
    }

    @Test
    public void unknownOrBlockingMemberShowsTheMessageAndOpensNothing() throws Exception {
        member("sara", "pw2", "2", false);
        member("ali", "pw1", "1", true);

        // A username with no account gives no screen and a refusal dialog, whose title is then
        // compared.
        assertNull(openProfile("nobody"));
        assertEquals("\u06a9\u0627\u0631\u0628\u0631 \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u06cc\u0627\u0641\u062a \u0646\u0634\u062f",
                ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());

        // Sara blocks ali, so ali, the stored viewer, is refused when opening sara and the dialog
        // title carries the block wording.
        post("block.php", "username", "sara", "password", "pw2", "user", "ali");
        assertNull(openProfile("sara"));
        assertTrue(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText().contains("\u0628\u0644\u0627\u06a9"));
    }

    @Test
    public void likeThenUnlikeAndBlockThenUnblock() throws Exception {
        member("sara", "pw2", "2", false);
        member("ali", "pw1", "1", true);
        ProfileActivity profile = openProfile("sara");
        TextView like = profile.findViewById(R.id.profileActivity_btn_like);
        TextView block = profile.findViewById(R.id.profileActivity_btn_block);
        // Like toggles between fa_heart_o and fa_heart, and block between fa_unlock and fa_lock.
        String heart = context.getString(R.string.fa_heart), lock = context.getString(R.string.fa_lock);

        like.performClick();
        // The icon changes only after the server replies, so the test waits; ali's llkk list then
        // holds sara.
        await(() -> like.getText().toString().equals(heart));
        assertEquals("sara", ((User) extraUsers("ali", "pw1", "llkk").get(0)).getUsername());
        like.performClick();
        await(() -> like.getText().toString().equals(context.getString(R.string.fa_heart_o)));
        assertTrue(extraUsers("ali", "pw1", "llkk").isEmpty());

        block.performClick();
        await(() -> block.getText().toString().equals(lock));
        assertEquals("sara", ((User) extraUsers("ali", "pw1", "bl").get(0)).getUsername());
        // the blocked member can no longer open the profile of the one who blocked her
        database.clearUser();
        database.saveUser("sara", "pw2");
        assertNull(openProfile("ali"));
        // Ali is restored before the unblock click, so the request goes out under ali's account,
        // which the "bl" list check relies on.
        database.clearUser();
        database.saveUser("ali", "pw1");
        block.performClick();
        await(() -> block.getText().toString().equals(context.getString(R.string.fa_unlock)));
        assertTrue(extraUsers("ali", "pw1", "bl").isEmpty());
    }

    @Test
    public void reportNeedsTextAndIsFiledAsATicket() throws Exception {
        member("sara", "pw2", "2", false);
        member("ali", "pw1", "1", true);
        ProfileActivity profile = openProfile("sara");

        profile.findViewById(R.id.profileActivity_btn_report).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.report_rb_blackmail).performClick();
        // Submitting with only a reason picked and empty text is refused with a toast, and the
        // dialog stays open.
        dialog.findViewById(R.id.btnReportSubmit).performClick();
        assertEquals("\u0645\u062a\u0646 \u06af\u0632\u0627\u0631\u0634 \u0646\u0645\u06cc \u062a\u0648\u0627\u0646\u062f \u062e\u0627\u0644\u06cc \u0628\u0627\u0634\u062f",
                ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.report_edt_text)).setText("asks for money");
        dialog.findViewById(R.id.btnReportSubmit).performClick();
        // The dialog closes once the report is accepted, and the latest toast then starts with the
        // confirmation text.
        await(() -> !dialog.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("\u06af\u0632\u0627\u0631\u0634 \u0634\u0645\u0627 \u062b\u0628\u062a \u0634\u062f"));
    }

    @Test
    public void messageButtonOpensTheChat() throws Exception {
        member("sara", "pw2", "2", false);
        member("ali", "pw1", "1", true);
        ProfileActivity profile = openProfile("sara");

        profile.findViewById(R.id.profileActivity_btn_message).performClick();

        Intent chat = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent carries a Conversation under the key "asdasd", and its username is the
        // profile's member.
        assertEquals("sara", ((Conversation) chat.getParcelableExtra("asdasd")).getUsername());
    }

    @Test
    public void editProfileSelectsTheStoredProvinceAndCityAndSaves() throws Exception {
        member("ali", "pw1", "1", true);
        // Ali's stored province is "2" and city "5" before the screen loads, so the spinners must
        // come back preselected.
        post("editProfile.php", "username", "ali", "password", "pw1", "province", "2", "city", "5");
        ActivityController<EditProfileActivity> controller = Robolectric.buildActivity(EditProfileActivity.class);
        EditProfileActivity edit = controller.get();
        List<String> citiesAskedFor = new ArrayList<>();
        // The client is swapped before setup so that onCreate uses it. It records each province id
        // asked for, then delegates to the real request.
        edit.apiClient = new ApiClient() {
            @Override
            public void getCities(String provinceId, Context context, ResponseCallback callback) {
                citiesAskedFor.add(provinceId);
                super.getCities(provinceId, context, callback);
            }
        };
        // Captured before setup so that every request the screen sends can later be waited on with
        // awaitReplies.
        List<Request<?>> sent = queuedRequests();
        controller.setup();

        // Loading counts as done once birthYears exists and a city beyond position 0 is selected.
        await(() -> edit.birthYears != null && edit.citySpinner.getSelectedItemPosition() > 0);
        // the stored province's cities, not the next province's
        assertEquals("2", citiesAskedFor.get(0));
        assertEquals("ali", edit.nameEdit.getText().toString());
        assertEquals("\u0627\u0635\u0641\u0647\u0627\u0646", edit.provinceSpinner.getSelectedItem());
        assertEquals("\u06a9\u0627\u0634\u0627\u0646", edit.citySpinner.getSelectedItem());
        // another province without a city of its own is refused; then the stored one again
        awaitReplies(sent);
        edit.provinceSpinner.setSelection(1);
        // Position 1 reloads the city list to four entries with no city chosen, so the submit
        // below is refused with a toast.
        await(() -> edit.citySpinner.getCount() == 4);
        awaitReplies(sent);
        edit.submitButton.performClick();
        assertEquals("\u0637\u0641\u0627 \u0634\u0647\u0631 \u0645\u0648\u0631\u062f \u0633\u06a9\u0648\u0646\u062a \u062e\u0648\u062f \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u0646\u0645\u0627\u06cc\u06cc\u062f",
                ShadowToast.getTextOfLatestToast());
        // Position 2 is the stored province again; reloading its cities brings back the stored
        // city selection.
        edit.provinceSpinner.setSelection(2);
        await(() -> "\u06a9\u0627\u0634\u0627\u0646".equals(edit.citySpinner.getSelectedItem()));

        edit.birthDayButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> edit.birthDayButton.getText().toString().startsWith(PersianDigits.toPersianDigits("1368")));
        edit.nameEdit.setText("Ali Reza");
        // Height option 3 is read back below as heightId 3.
        edit.findViewById(R.id.editProfile_rb_height3).performClick();
        edit.submitButton.performClick();
        // The description is still empty, so this submit is refused; the next one succeeds once
        // text is set.
        assertEquals("\u0648\u0631\u0648\u062f \u062a\u0648\u0636\u06cc\u062d\u0627\u062a \u0634\u062e\u0635\u06cc \u0627\u0644\u0632\u0627\u0645\u06cc \u0645\u06cc \u0628\u0627\u0634\u062f",
                ShadowToast.getTextOfLatestToast());
        edit.descriptionEdit.setText("kind");
        edit.submitButton.performClick();

        // The save is confirmed by the success toast before the profile is read back from the
        // server.
        await(() -> "\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0634\u0645\u0627 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0648\u06cc\u0631\u0627\u06cc\u0634 \u0634\u062f".equals(ShadowToast.getTextOfLatestToast()));
        User saved = personData("ali", "pw1");
        assertEquals("Ali Reza", saved.getName());
        assertEquals("1368/1/1", saved.getBirthDay());
        assertEquals("\u06a9\u0627\u0634\u0627\u0646", saved.getCityTitle());
        assertEquals(3, saved.getHeightId());
    }

    @Test
    public void editProfileOfAMemberWithAnUnlistedProvinceLoadsNoCities() throws Exception {
        member("ali", "pw1", "1", true);
        // Province "99" is not in the province list. The screen must still load without finishing,
        // and leave the city spinner with a single entry.
        post("editProfile.php", "username", "ali", "password", "pw1", "province", "99");
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        await(() -> edit.birthYears != null);
        assertFalse(edit.isFinishing());
        assertEquals(1, edit.citySpinner.getCount());
    }

    @Test
    public void changePhotoPicksCropsUploadsAndDeletes() throws Exception {
        member("ali", "pw1", "1", true);
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        await(() -> edit.birthYears != null);
        File picked = new File(context.getCacheDir(), "picked.jpg");
        // Real JPEG bytes go into the cache so that the picked URI points at a decodable image.
        java.nio.file.Files.write(picked.toPath(), java.util.Base64.getDecoder().decode(jpeg()));

        edit.changePhotoText.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.editProfile_btn_gallery).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Feeds the pick result back as if the file had been chosen from the gallery, which opens
        // the crop dialog.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowDialog.getLatestDialog().findViewById(R.id.cropImageGet).performClick();
        // The upload is done once the stored photo path contains "photos/".
        await(() -> personData("ali", "pw1").getPhoto().contains("photos/"));

        edit.profileImage.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.editProfile_btn_delete).performClick();
        // Deleting resets the stored photo to "-1".
        await(() -> "-1".equals(personData("ali", "pw1").getPhoto()));
    }
}
