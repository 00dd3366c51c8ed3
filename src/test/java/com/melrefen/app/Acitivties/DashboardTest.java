/*
 * Runs DashboardActivity through its panels against the backend: checking the stored login, the
 * own profile, golden members, plans, search, conversations, the drawer, presence, the version
 * check and the back key. Each test seeds members and data through member(...) and post(...),
 * opens the screen, optionally with a "job" extra that picks the first panel, and waits for
 * asynchronous results with await. started(...) consumes each launched intent in order, so tests
 * that tap several buttons read each intent once.
 */
package com.melrefen.app.Acitivties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.melrefen.app.BackendTestCase;
import com.melrefen.app.Models.Conversation;
import com.melrefen.app.Models.User;
import com.melrefen.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.adapters.ConversationAdapter;
import app.adapters.SearchUserAdapter;
import app.listeners.UpdateResponseListener;
import app.network.ApiClient;
import app.network.PushPreferences;
import app.network.VersionCheckResponseHandler;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class DashboardTest extends BackendTestCase {

    private DashboardActivity open(String job) {
        // Without a job extra the screen opens on its default panel.
        Intent intent = new Intent(context, DashboardActivity.class);
        if (job != null)
            intent.putExtra("job", job);
        return Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
    }

    /** Waits for the screen to start the given activity and hands back its intent. */
    private static Intent started(Activity activity, Class<?> type) {
        // The wait looks for the expected class, because other starts can be queued first.
        await(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && type.getName().equals(next.getComponent().getClassName());
        });
        // The matching intent is removed from the queue so the next call sees the next start.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView recycler, int position) {
        // Rows exist only after layout, so this waits for the holder.
        await(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** What the stand-in tells other members about "me": online after the app's presence report. */
    private boolean meOnline() {
        try {
            // Compares with the same last-seen text that ChatTest calls ONLINE.
            return post("online.php", "op", "get", "user", "me").equals("\u0622\u0646\u0644\u0627\u06cc\u0646");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // ---------- the stored login is checked again ----------

    @Test
    public void refusedLoginWipesLocalDataAndGoesToSmsLogin() throws Exception {
        // ghost is not a member on the server, so re-checking this stored login is refused.
        database.saveUser("ghost", "wrong");
        database.saveConversation(new Conversation("", "x", "x"));
        DashboardActivity activity = open(null);
        // The dashboard finishes itself after the refusal.
        await(activity::isFinishing);
        assertTrue(database.isUserEmpty());
        // Conversations are wiped along with the user.
        assertTrue(database.getConversations().isEmpty());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is told through its extras to go straight to login.
        assertEquals("login", next.getStringExtra("ACTIVITY"));
        assertTrue(next.getBooleanExtra("GO", false));
    }

    // ---------- own profile panel ----------

    @Test
    public void profilePanelShowsOwnFieldsAndOpensListsAndPhoto() throws Exception {
        member("me", "pw", "1", true);
        // Province 2 and city 4 should come back as the city's name in cityText.
        post("editProfile.php", "username", "me", "password", "pw", "description", "hello", "province", "2", "city", "4");
        member("fan", "pw", "2", false);
        // A single visit by fan should make visitCountText show 1 and become visible.
        post("visit.php", "username", "fan", "password", "pw", "user", "me");
        DashboardActivity activity = open(null);
        await(() -> "me".contentEquals(activity.nameText.getText()));
        assertEquals("hello", activity.descriptionText.getText().toString());
        assertEquals("\u0627\u0635\u0641\u0647\u0627\u0646", activity.cityText.getText().toString());
        assertEquals("me", activity.navNameText.getText().toString());
        assertEquals("1", activity.visitCountText.getText().toString());
        assertEquals(View.VISIBLE, activity.visitCountText.getVisibility());

        activity.profileImage.performClick();
        assertNotNull(started(activity, ImageviewActivity.class).getStringExtra("link"));

        // Each button opens FavoritesActivity with its own "uu" code; the two arrays match by
        // index.
        View[] buttons = {activity.visitsButton, activity.likesButton, activity.likersButton, activity.blocksButton, activity.blockersButton};
        String[] kinds = {"vvv", "llkk", "lvv", "bl", "blksv"};
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].performClick();
            assertEquals(kinds[i], started(activity, FavoritesActivity.class).getStringExtra("uu"));
        }
    }

    @Test
    public void ratePromptIsShownOnceAndNotAgain() throws Exception {
        member("me", "pw", "1", true);
        // The counter is preset to 3 so the rate prompt is due on this open.
        context.getSharedPreferences("melrefen_thirdtime", Context.MODE_PRIVATE).edit().putInt("melrefen_thirdtime", 3).commit();
        DashboardActivity activity = open(null);
        activity.dashboardButton.performClick();
        // Tapping twice must not bring the prompt back.
        activity.dashboardButton.performClick();
        int prompts = 0;
        // Prompts are told apart from other dialogs by a fragment of their title.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof SweetAlertDialog && ((SweetAlertDialog) dialog).getTitleText().contains("\u0627\u0645\u062a\u06cc\u0627\u0632"))
                prompts++;
        assertEquals(1, prompts);
    }

    // ---------- golden members ----------

    @Test
    public void goldenMembersListAndTapOpensProfile() throws Exception {
        member("me", "pw", "1", true);
        member("gold", "pw", "2", false);
        member("plain", "pw", "2", false);
        // Only gold has a plan, so the golden list holds one member.
        backend.givePlan("gold");
        DashboardActivity activity = open(null);
        await(() -> activity.goldenUsersRecycler.getAdapter() != null);
        assertEquals(1, activity.goldenUsersRecycler.getAdapter().getItemCount());
        // gold has uploaded no photo, so the row shows the logo drawable.
        assertEquals(R.drawable.logo, shadowOf(((ImageView) row(activity.goldenUsersRecycler, 0).findViewById(R.id.goldenUser_imageView)).getDrawable()).getCreatedFromResId());
        row(activity.goldenUsersRecycler, 0).performClick();
        // The tapped member is passed to ProfileActivity as a parcelable "user" extra.
        User user = started(activity, ProfileActivity.class).getParcelableExtra("user");
        assertEquals("gold", user.getUsername());
    }

    // ---------- plans, started on the panel through the job extra ----------

    @Test
    public void plansListAndTapOpensLinkInChooser() throws Exception {
        member("me", "pw", "1", true);
        // The "plan" job opens the plans panel at once.
        DashboardActivity activity = open("plan");
        assertEquals(View.VISIBLE, activity.plansLayout.getVisibility());
        await(() -> activity.planRecycler.getAdapter() != null);
        // The backend offers two plans.
        assertEquals(2, activity.planRecycler.getAdapter().getItemCount());
        row(activity.planRecycler, 1).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Row 1 opens its pay.php link for plan 1 inside a chooser.
        assertTrue(view.getData().toString().endsWith("pay.php?plan=1"));
    }

    // ---------- search ----------

    /** Opens the search tab and waits for its first page. */
    private static SearchUserAdapter search(DashboardActivity activity, int expected) {
        activity.searchButton.performClick();
        // The adapter is created after the first search reply, so both conditions are awaited.
        await(() -> activity.searchAdapter != null && activity.searchAdapter.users.size() == expected);
        return activity.searchAdapter;
    }

    @Test
    public void searchFiltersReachTheServerAndNarrowTheResult() throws Exception {
        member("me", "pw", "1", true);
        member("man", "pw", "1", false);
        member("tehran", "pw", "2", false);
        member("isfahan", "pw", "2", false);
        member("kashan", "pw", "2", false);
        member("older", "pw", "2", false);
        post("editProfile.php", "username", "isfahan", "password", "pw", "province", "2", "city", "4");
        post("editProfile.php", "username", "kashan", "password", "pw", "province", "2", "city", "5");
        post("editProfile.php", "username", "older", "password", "pw", "province", "2", "city", "5", "bYear", "1340");
        DashboardActivity activity = open(null);
        // Five members other than "me" match with no filters.
        search(activity, 5);

        activity.searchOptionButton.performClick();
        View filters = activity.filterSnackbar.getView();
        // Each filter removes someone: the gender button, province position 2, city position 2
        // (searchCityId 5, which drops isfahan in city 4) and an age cap of 50 (which drops older,
        // born in 1340). Only kashan is left.
        filters.findViewById(R.id.search_rb_gender_female).performClick();
        await(() -> activity.provinces != null);
        activity.provinceSpinner.setSelection(2);
        // The city list loads after a province is chosen; three entries are expected for province
        // 2.
        await(() -> activity.cities != null && activity.citySpinner.getAdapter().getCount() == 3);
        activity.citySpinner.setSelection(2);
        await(() -> activity.searchCityId == 5);
        ((CrystalRangeSeekbar) filters.findViewById(R.id.rangeSeekbar5)).setMaxStartValue(50);
        filters.findViewById(R.id.search_btn_save).performClick();
        await(() -> activity.searchAdapter.users.size() == 1);
        assertEquals("kashan", activity.searchAdapter.users.get(0).getUsername());
        // Saving closes the filter panel.
        assertFalse(activity.searchPanelOpen);
    }

    @Test
    public void searchSortNewestAndHouseAndPhotoFilters() throws Exception {
        member("me", "pw", "1", true);
        member("first", "pw", "2", false);
        member("renter", "pw", "2", false);
        member("noPhoto", "pw", "2", false);
        member("newest", "pw", "2", false);
        for (String owner : new String[]{"noPhoto", "newest"})
            post("editProfile.php", "username", owner, "password", "pw", "houseStatus", "2");
        post("editProfilePhoto.php", "username", "newest", "password", "pw", "job", "edit", "photo", "/9v/0UPVVbYJVr==");
        DashboardActivity activity = open(null);
        search(activity, 4);
        // With default sorting, first comes first.
        assertEquals("first", activity.searchAdapter.users.get(0).getUsername());

        activity.sortOptionButton.performClick();
        activity.sortSnackbar.getView().findViewById(R.id.search_rb_sortnew).performClick();
        activity.sortSnackbar.getView().findViewById(R.id.savesort).performClick();
        // Sorting by newest puts the last registered member, newest, first.
        await(() -> activity.searchAdapter.users.get(0).getUsername().equals("newest"));

        activity.searchOptionButton.performClick();
        View filters = activity.filterSnackbar.getView();
        filters.findViewById(R.id.search_rb_houseStatus2).performClick();
        // Only noPhoto and newest set houseStatus 2, so two remain.
        filters.findViewById(R.id.search_btn_save).performClick();
        await(() -> activity.searchAdapter.users.size() == 2);
        // The house filter stays on while the profile-photo filter is added; only newest has a
        // photo, so one remains.
        filters.findViewById(R.id.search_rb_profile1).performClick();
        filters.findViewById(R.id.search_btn_save).performClick();
        await(() -> activity.searchAdapter.users.size() == 1);
        assertEquals("newest", activity.searchAdapter.users.get(0).getUsername());
    }

    @Test
    public void searchTapOpensMemberDialogForProfileOrMessage() throws Exception {
        member("me", "pw", "1", true);
        member("sara", "pw", "2", false);
        DashboardActivity activity = open(null);
        search(activity, 1);
        View cell = row(activity.searchRecycler, 0).findViewById(R.id.search_ll_user_L);

        cell.performClick();
        // Tapping a result opens a dialog naming the member.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("sara", text(dialog.getWindow().getDecorView(), R.id.search_click_name));
        dialog.findViewById(R.id.search_click_profile).performClick();
        // Choosing profile closes the dialog before ProfileActivity starts.
        assertFalse(dialog.isShowing());
        User user = started(activity, ProfileActivity.class).getParcelableExtra("user");
        assertEquals("sara", user.getUsername());

        cell.performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.search_click_message).performClick();
        // Choosing message starts ChatActivity with a Conversation in the "asdasd" extra.
        Conversation conversation = started(activity, ChatActivity.class).getParcelableExtra("asdasd");
        assertEquals("sara", conversation.getUsername());
    }

    @Test
    public void searchScrolledToTheEndAppendsTheNextPage() throws Exception {
        member("me", "pw", "1", true);
        for (int i = 0; i < 23; i++)
            member("user" + i, "pw", "2", false);
        DashboardActivity activity = open(null);
        // 23 members but only 20 on the first page.
        search(activity, 20);
        row(activity.searchRecycler, 0);
        // Scrolling to the end loads the next page: 3 more members and searchPage 1.
        activity.searchRecycler.scrollBy(0, 100_000);
        await(() -> activity.searchAdapter.users.size() == 23);
        assertEquals(1, activity.searchPage);
        // Three members a row: the last row of page 0 also shows the first member of page 1.
        activity.searchRecycler.scrollBy(0, 100_000);
        // The row at position 18 must show user20 in its visible right-hand cell.
        View lastRow = row(activity.searchRecycler, 18);
        assertEquals("user20", text(lastRow, R.id.search_name_user_R));
        assertEquals(View.VISIBLE, lastRow.findViewById(R.id.search_name_user_R).getVisibility());
    }

    // ---------- conversations ----------

    /** Another member writes to "me" (a member with a plan writes freely). */
    private void message(String from, String text) throws Exception {
        // Every seeded member shares the password "pw".
        post("sendMessage.php", "username", from, "password", "pw", "contact", "me", "text", text, "photo", "0");
    }

    private static ConversationAdapter.ConversationViewHolder conversationRow(DashboardActivity activity, int position) {
        row(activity.conversationRecycler, position);
        return (ConversationAdapter.ConversationViewHolder) activity.conversationRecycler.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void conversationsListShowsUnreadCountsAndTheTabBadge() throws Exception {
        member("me", "pw", "1", true);
        // The token is stored before the screen opens so the presence report hands it to the
        // server.
        database.saveToken("token-me");
        member("sara", "pw", "2", false);
        member("mina", "pw", "2", false);
        backend.givePlan("sara");
        // Built without a job extra; the controller is kept so the screen can be destroyed later.
        ActivityController<DashboardActivity> screen = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity activity = screen.get();
        // The dashboard's presence report hands the server this device's push token.
        await(this::meOnline);
        message("mina", "hi");
        message("sara", "salam");
        message("sara", "khubi?");
        message("sara", "?");
        // All of "me"'s pushes go straight to the service, storing both conversations locally.
        for (java.util.Map<String, String> push : backend.pushesFor("token-me"))
            Robolectric.setupService(app.network.PushService.class).onMessageReceived(new com.google.firebase.messaging.RemoteMessage.Builder("id").setData(push).build());

        activity.messagesButton.performClick();
        await(() -> activity.conversationAdapter != null && activity.conversationAdapter.getItemCount() == 2);
        // sara's conversation holds the newest message, so it is listed first.
        ConversationAdapter.ConversationViewHolder sara = conversationRow(activity, 0);
        assertEquals("sara", sara.nameText.getText().toString());
        assertEquals("?", sara.lastMessageText.getText().toString());
        // sara sent three messages; the expected unread text is compared verbatim.
        assertEquals("\u06f3", sara.unreadCountText.getText().toString());
        assertEquals(2, database.getConversations().size());

        // After a second the badge loop has updated the tab badge.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, activity.unreadCountText.getVisibility());
        assertEquals("\u06f2", activity.unreadCountText.getText().toString());
        assertEquals("sara", conversationRow(activity, 0).nameText.getText().toString());

        // once the screen is gone its badge loop stops: the badge keeps the last count it showed
        screen.pause().stop().destroy();
        // Wiping the conversations after destroy would change the count if the loop were still
        // running.
        database.deleteAllConversations();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, activity.unreadCountText.getVisibility());
    }

    @Test
    public void conversationRowOpensChatAndProfile() throws Exception {
        member("me", "pw", "1", true);
        member("sara", "pw", "2", false);
        message("sara", "salam");
        DashboardActivity activity = open(null);
        activity.messagesButton.performClick();
        await(() -> activity.conversationAdapter != null && activity.conversationAdapter.getItemCount() == 1);
        ConversationAdapter.ConversationViewHolder row = conversationRow(activity, 0);
        // Tapping the card opens the chat with that contact.
        row.rowCard.performClick();
        assertEquals("sara", ((Conversation) started(activity, ChatActivity.class).getParcelableExtra("asdasd")).getUsername());
        row.moreIcon.performClick();
        // The holder is fetched again after the more icon, since the list may rebind it.
        row = conversationRow(activity, 0);
        assertEquals(View.VISIBLE, row.moreLayout.getVisibility());
        row.profileButton.performClick();
        assertEquals("sara", ((User) started(activity, ProfileActivity.class).getParcelableExtra("user")).getUsername());
    }

    @Test
    public void blockThenUnblockAConversation() throws Exception {
        member("me", "pw", "1", true);
        member("sara", "pw", "2", false);
        message("sara", "salam");
        DashboardActivity activity = open("messages");
        assertEquals(View.VISIBLE, activity.messagesLayout.getVisibility());
        await(() -> activity.conversationAdapter != null && activity.conversationAdapter.getItemCount() == 1);
        conversationRow(activity, 0).blockButton.performClick();
        // The block call is asynchronous; the row's model flips once it succeeds.
        await(() -> activity.conversationAdapter.conversations.get(0).isBlock());
        // The server's block list ("bl") now names sara.
        assertTrue(post("favorites.php", "username", "me", "password", "pw", "user", "bl").contains("sara"));
        // The button caption switches to the unblock text.
        assertEquals("رفع انسداد", conversationRow(activity, 0).blockButton.getText().toString());

        conversationRow(activity, 0).blockButton.performClick();
        await(() -> !activity.conversationAdapter.conversations.get(0).isBlock());
        // A second tap removes her from the server's block list.
        assertFalse(post("favorites.php", "username", "me", "password", "pw", "user", "bl").contains("sara"));
    }

    @Test
    public void deleteAConversation() throws Exception {
        member("me", "pw", "1", true);
        member("sara", "pw", "2", false);
        member("mina", "pw", "2", false);
        message("sara", "salam");
        message("mina", "hi");
        DashboardActivity activity = open("messages");
        await(() -> activity.conversationAdapter != null && activity.conversationAdapter.getItemCount() == 2);
        // mina wrote last, so sara's older conversation is at position 1.
        ConversationAdapter.ConversationViewHolder row = conversationRow(activity, 1);
        assertEquals("sara", row.nameText.getText().toString());
        row.deleteButton.performClick();
        await(() -> activity.conversationAdapter.getItemCount() == 1);
        assertEquals("mina", activity.conversationAdapter.conversations.get(0).getUsername());
        assertEquals(1, database.getConversations().size());
        // The deletion reaches the server too, not just the local list and database.
        assertFalse(post("conversations.php", "username", "me", "password", "pw", "page", "0").contains("sara"));
    }

    @Test
    public void conversationsScrolledToTheEndAppendTheNextPage() throws Exception {
        member("me", "pw", "1", true);
        for (int i = 0; i < 22; i++) {
            member("user" + i, "pw", "2", false);
            // Each member starts their own conversation, giving 22 in all.
            message("user" + i, "hi");
        }
        DashboardActivity activity = open("messages");
        // The first page holds 20.
        await(() -> activity.conversationAdapter != null && activity.conversationAdapter.getItemCount() == 20);
        row(activity.conversationRecycler, 0);
        // the next page fails to arrive; reaching the end again asks for that page once more
        database.saveApiLink("http://127.0.0.1:1", "/");
        activity.conversationRecycler.scrollBy(0, 100_000);
        await(() -> "\u0627\u062e\u062a\u0644\u0627\u0644 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631".equals(ShadowToast.getTextOfLatestToast()));
        database.saveApiLink("http://127.0.0.1:" + backend.port(), "/");
        // Scrolling up a little and back to the end asks again for the same page once the link is
        // restored.
        activity.conversationRecycler.scrollBy(0, -10);
        activity.conversationRecycler.scrollBy(0, 100_000);
        await(() -> activity.conversationAdapter.getItemCount() == 22);
        activity.conversationRecycler.scrollBy(0, 100_000);
        // user0 wrote first, so it is the last row.
        assertEquals("user0", conversationRow(activity, 21).nameText.getText().toString());
        // The appended page is also stored locally.
        assertEquals(22, database.getConversations().size());
    }

    // ---------- drawer ----------

    @Test
    public void drawerOpensScreensTogglesPushAndLogsOut() throws Exception {
        member("me", "pw", "1", true);
        database.saveConversation(new Conversation("", "sara", "sara"));
        DashboardActivity activity = open(null);
        // Each drawer entry starts its own screen; started consumes them in order.
        activity.profileEditLayout.performClick();
        started(activity, EditProfileActivity.class);
        activity.settingsLayout.performClick();
        started(activity, SettingActivity.class);
        activity.supportLayout.performClick();
        started(activity, SupportActivity.class);
        activity.rulesLayout.performClick();
        started(activity, RulesActivity.class);

        // Push is on by default; each tap of its row flips the stored preference.
        assertTrue(activity.pushSwitch.isChecked());
        activity.pushNotifLayout.performClick();
        assertFalse(new PushPreferences(context).isPushEnabled());
        activity.pushNotifLayout.performClick();
        assertTrue(new PushPreferences(context).isPushEnabled());

        // Exit clears the user and conversations, opens LoginSMSActivity and finishes the
        // dashboard.
        activity.exitLayout.performClick();
        assertTrue(database.isUserEmpty());
        assertTrue(database.getConversations().isEmpty());
        started(activity, LoginSMSActivity.class);
        assertTrue(activity.isFinishing());
    }

    // ---------- presence, version check, back key ----------

    @Test
    public void reportsPresenceAndAForcedUpdateClosesTheApp() throws Exception {
        member("me", "pw", "1", true);
        // The backend advertises version 1000 as a forced update.
        backend.publishVersion(1000, true);
        DashboardActivity activity = open(null);
        // The presence report marks "me" online.
        await(this::meOnline);
        // an update check the server refuses is dropped quietly
        new VersionCheckResponseHandler(new ApiClient(), new UpdateResponseListener(activity)).onResponse("{\"ok\":false}");
        await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && "\u0646\u0633\u062e\u0647 \u062c\u062f\u06cc\u062f".equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText()));
        // Confirming the forced update finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesPanelsThenAsksBeforeExit() throws Exception {
        member("me", "pw", "1", true);
        DashboardActivity activity = open(null);
        search(activity, 0);
        activity.searchOptionButton.performClick();
        assertTrue(activity.searchPanelOpen);
        // The first back only closes the filter panel and stays on search.
        activity.onBackPressed();
        assertFalse(activity.searchPanelOpen);
        assertEquals(View.VISIBLE, activity.searchLayout.getVisibility());
        // The second back returns from search to the dashboard panel.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.dashboardLayout.getVisibility());

        activity.onBackPressed();
        SweetAlertDialog exit = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling the exit prompt keeps the activity; confirming a new prompt finishes it.
        exit.findViewById(R.id.cancel_button).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
