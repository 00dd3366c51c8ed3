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
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.melrefen.app.BackendTestCase;
import com.melrefen.app.Models.Conversation;
import com.melrefen.app.Models.User;
import com.melrefen.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.adapters.ConversationAdapter;
import app.adapters.SearchUserAdapter;
import app.network.PushPreferences;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class DashboardTest extends BackendTestCase {

    private DashboardActivity open(String job) {
        Intent intent = new Intent(context, DashboardActivity.class);
        if (job != null)
            intent.putExtra("job", job);
        return Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
    }

    /** Waits for the screen to start the given activity and hands back its intent. */
    private static Intent started(Activity activity, Class<?> type) {
        await(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && type.getName().equals(next.getComponent().getClassName());
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView recycler, int position) {
        await(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    // ---------- job 1: the stored login is checked again ----------

    @Test
    public void refusedLoginWipesLocalDataAndGoesToSmsLogin() throws Exception {
        database.saveUser("ghost", "wrong");
        database.saveConversation(new Conversation("", "x", "x"));
        DashboardActivity activity = open(null);
        await(activity::isFinishing);
        assertTrue(database.isUserEmpty());
        assertTrue(database.getConversations().isEmpty());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("login", next.getStringExtra("ACTIVITY"));
        assertTrue(next.getBooleanExtra("GO", false));
    }

    // ---------- job 2: own profile panel ----------

    @Test
    public void profilePanelShowsOwnFieldsAndOpensListsAndPhoto() throws Exception {
        member("me", "pw", "1", true);
        post("editProfile.php", "username", "me", "password", "pw", "description", "hello", "province", "2", "city", "4");
        member("fan", "pw", "2", false);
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
        context.getSharedPreferences("melrefen_thirdtime", Context.MODE_PRIVATE).edit().putInt("melrefen_thirdtime", 3).commit();
        DashboardActivity activity = open(null);
        activity.dashboardButton.performClick();
        activity.dashboardButton.performClick();
        int prompts = 0;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof SweetAlertDialog && ((SweetAlertDialog) dialog).getTitleText().contains("\u0627\u0645\u062a\u06cc\u0627\u0632"))
                prompts++;
        assertEquals(1, prompts);
    }

    // ---------- job 3: golden members ----------

    @Test
    public void goldenMembersListAndTapOpensProfile() throws Exception {
        member("me", "pw", "1", true);
        member("gold", "pw", "2", false);
        member("plain", "pw", "2", false);
        backend.givePlan("gold");
        DashboardActivity activity = open(null);
        await(() -> activity.goldenUsersRecycler.getAdapter() != null);
        assertEquals(1, activity.goldenUsersRecycler.getAdapter().getItemCount());
        row(activity.goldenUsersRecycler, 0).performClick();
        User user = started(activity, ProfileActivity.class).getParcelableExtra("user");
        assertEquals("gold", user.getUsername());
    }

    // ---------- job 4: plans, started on the panel through the job extra ----------

    @Test
    public void plansListAndTapOpensLinkInChooser() throws Exception {
        member("me", "pw", "1", true);
        DashboardActivity activity = open("plan");
        assertEquals(View.VISIBLE, activity.plansLayout.getVisibility());
        await(() -> activity.planRecycler.getAdapter() != null);
        assertEquals(2, activity.planRecycler.getAdapter().getItemCount());
        row(activity.planRecycler, 1).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().toString().endsWith("pay.php?plan=1"));
    }
}
