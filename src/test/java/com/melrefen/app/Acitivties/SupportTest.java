/*
 * Exercises the support screens end to end: creating a ticket, listing tickets, the ticket
 * conversation with text and photo replies, and guest fast support that runs on a push token
 * instead of an account. Tickets are made by filling CreateTicketActivity and waiting for it to
 * finish. ticketList and openTicket then rebuild the list and follow the intent a row tap starts,
 * as a user would. Support's replies are injected with backend.replyToTicket and
 * backend.supportReply, and fast-support answers arrive only when the test feeds the recorded
 * pushes to PushService.onMessageReceived. Some tests end by closing the screen through its
 * ActivityController and checking that nothing keeps running afterwards.
 */
package com.melrefen.app.Acitivties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.melrefen.app.BackendTestCase;
import com.melrefen.app.Models.Ticket;
import com.melrefen.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.listeners.TicketLoadCallback;
import app.network.PushService;

public class SupportTest extends BackendTestCase {
    /**
     * Push token for the guest tests; it is handed to PushService.onNewToken or saved to the
     * database directly.
     */
    private static final String TOKEN = "token-guest";

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView recycler, int position) {
        // A view holder exists only once the row is laid out and bound, so this also waits for the
        // adapter's data.
        await(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Fills the new-ticket form (a department radio id, or 0 for none) and taps send. */
    private CreateTicketActivity newTicket(String title, String body, int department) {
        CreateTicketActivity create = Robolectric.buildActivity(CreateTicketActivity.class).setup().get();
        create.titleInput.setText(title);
        create.commandInput.setText(body);
        // 0 leaves the group unchecked, which the missing-department case relies on.
        if (department != 0)
            create.destinationGroup.check(department);
        // The activity is returned so the caller can wait on isFinishing, which the screen reaches
        // on success.
        create.sendButton.performClick();
        return create;
    }

    /** Opens the ticket list, as the dashboard's drawer does, once tickets.php has answered. */
    private SupportActivity ticketList() {
        SupportActivity list = Robolectric.buildActivity(SupportActivity.class).setup().get();
        await(() -> list.ticketsRecycler.getAdapter() != null);
        return list;
    }

    /** Taps the list's row at the position, as the user opens a ticket. */
    private ShowTicketActivity openTicket(SupportActivity list, int position) {
        return openTicketScreen(list, position).get();
    }

    private ActivityController<ShowTicketActivity> openTicketScreen(SupportActivity list, int position) {
        row(list.ticketsRecycler, position).findViewById(R.id.support_layout_row_all).performClick();
        // Taking the intent consumes it, so each call follows only the tap it just made.
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ShowTicketActivity.class.getName(), open.getComponent().getClassName());
        // The controller is returned rather than the activity, so a test can drive the rest of its
        // lifecycle.
        return Robolectric.buildActivity(ShowTicketActivity.class, open).setup();
    }

    // ---------- a new ticket ----------

    @Test
    public void newTicketIsSentWithTitleTextAndDepartment() throws Exception {
        member("ali", "pw-a", "1", true);
        CreateTicketActivity create = newTicket("\u067e\u0631\u062f\u0627\u062e\u062a", "\u067e\u0644\u0646 \u0641\u0639\u0627\u0644 \u0646\u0634\u062f", R.id.createTicket_rb_payment);
        // The screen finishes only on success, and the toast confirms it.
        await(create::isFinishing);
        assertEquals("\u062a\u06cc\u06a9\u062a \u0634\u0645\u0627 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u062b\u0628\u062a \u0634\u062f", ShadowToast.getTextOfLatestToast());
        // Opening the ticket reads it back from the server, so its title, section and first
        // message are checked as stored.
        Ticket ticket = openTicket(ticketList(), 0).ticket;
        assertEquals("\u067e\u0631\u062f\u0627\u062e\u062a", ticket.getTitle());
        // The payment radio is stored as the section "paymentSupport".
        assertEquals("paymentSupport", ticket.getSection());
        assertEquals("\u067e\u0644\u0646 \u0641\u0639\u0627\u0644 \u0646\u0634\u062f", ticket.getMessages().get(0).getText());
    }

    @Test
    public void emptyFieldsAreRefusedWithTheirMessages() throws Exception {
        member("ali", "pw-a", "1", true);
        // A title of a single space is refused like an empty one.
        newTicket(" ", "\u0645\u062a\u0646", R.id.createTicket_rb_tech);
        assertEquals("\u0639\u0646\u0648\u0627\u0646 \u0646\u0645\u06cc\u062a\u0648\u0627\u0646\u062f \u062e\u0627\u0644\u06cc \u0628\u0627\u0634\u062f", ShadowToast.getTextOfLatestToast());
        // Department 0 means no radio is checked.
        newTicket("\u0639\u0646\u0648\u0627\u0646", "\u0645\u062a\u0646", 0);
        assertEquals("\u0645\u0642\u0635\u062f \u0646\u0645\u06cc \u062a\u0648\u0627\u0646\u062f \u062e\u0627\u0644\u06cc \u0628\u0627\u0634\u062f", ShadowToast.getTextOfLatestToast());
        CreateTicketActivity create = newTicket("\u0639\u0646\u0648\u0627\u0646", "", R.id.createTicket_rb_police);
        assertEquals("\u0645\u062a\u0646 \u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0646\u0645\u06cc \u062a\u0648\u0627\u0646\u062f \u062e\u0627\u0644\u06cc \u0628\u0627\u0634\u062f", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        // None of the refused tickets reached the server.
        assertEquals(0, ticketList().ticketsRecycler.getAdapter().getItemCount());
    }

    // ---------- the ticket list ----------

    @Test
    public void ticketListShowsTicketsAndTapOpensTheTappedOne() throws Exception {
        member("ali", "pw-a", "1", true);
        // Each ticket is awaited before the next one is made, so their order on the server is
        // fixed.
        await(newTicket("\u0627\u0648\u0644", "\u0645\u062a\u0646 \u0627\u0648\u0644", R.id.createTicket_rb_tech)::isFinishing);
        await(newTicket("\u062f\u0648\u0645", "\u0645\u062a\u0646 \u062f\u0648\u0645", R.id.createTicket_rb_police)::isFinishing);
        SupportActivity list = ticketList();
        assertEquals(2, list.ticketsRecycler.getAdapter().getItemCount());
        // Position 1 holds the ticket created first, so newer tickets come first in the list; that
        // row's label reads 1.
        View second = row(list.ticketsRecycler, 1);
        assertEquals("\u0627\u0648\u0644", text(second, R.id.support_layout_title));
        assertEquals("1", text(second, R.id.support_layout_row));
        // Tapping that row opens the same ticket, with its body as the first sent message.
        ShowTicketActivity show = openTicket(list, 1);
        assertEquals("\u0627\u0648\u0644", show.titleView.getText().toString());
        assertEquals("\u0645\u062a\u0646 \u0627\u0648\u0644", text(row(show.messagesRecyclerView, 0), R.id.message_layout_send_txt));
    }

    // ---------- a ticket's conversation ----------

    @Test
    public void replyReachesTheTicketAndReloadShowsTheSupportAnswer() throws Exception {
        member("ali", "pw-a", "1", true);
        await(newTicket("\u0639\u0646\u0648\u0627\u0646", "\u0633\u0644\u0627\u0645", R.id.createTicket_rb_tech)::isFinishing);
        ActivityController<ShowTicketActivity> screen = openTicketScreen(ticketList(), 0);
        ShowTicketActivity show = screen.get();
        // An empty reply is refused before any request.
        show.sendTextButton.performClick();
        assertEquals("\u0645\u062a\u0646 \u067e\u06cc\u0627\u0645 \u0646\u0645\u06cc \u062a\u0648\u0627\u0646\u062f \u062e\u0627\u0644\u06cc \u0628\u0627\u0634\u062f", ShadowToast.getTextOfLatestToast());
        // The support answer is added on the server before the member replies, so after the reload
        // the order is opening message, answer, reply.
        backend.replyToTicket(show.ticket.getId(), "\u067e\u0627\u0633\u062e \u067e\u0634\u062a\u06cc\u0628\u0627\u0646\u06cc");
        show.inputText.setText("\u0645\u0645\u0646\u0648\u0646");
        show.sendTextButton.performClick();
        // Three messages mean the send succeeded and the ticket was reloaded from the server.
        await(() -> show.ticket.getMessages().size() == 3);
        assertEquals("\u067e\u0627\u0633\u062e \u0634\u0645\u0627 \u062b\u0628\u062a \u0634\u062f", ShadowToast.getTextOfLatestToast());
        View answer = row(show.messagesRecyclerView, 1);
        assertEquals("\u067e\u0627\u0633\u062e \u067e\u0634\u062a\u06cc\u0628\u0627\u0646\u06cc", text(answer, R.id.message_layout_receive_txt));
        assertEquals("\u0645\u0645\u0646\u0648\u0646", text(row(show.messagesRecyclerView, 2), R.id.message_layout_send_txt));
        // Support's answer row offers no profile link.
        assertFalse(answer.findViewById(R.id.message_layout_receive_profile).hasOnClickListeners());
        // the answer's row, reused for an ordinary message, shows its time again
        show.messageAdapter.onBindViewHolder(show.messagesRecyclerView.findViewHolderForAdapterPosition(1), 2);
        assertEquals(View.VISIBLE, answer.findViewById(R.id.message_layout_send_time).getVisibility());
        // a reload that comes back empty keeps the ticket shown
        new TicketLoadCallback(show).onResponse(true, new ArrayList<Ticket>());
        assertEquals(3, show.ticket.getMessages().size());

        // once the screen is closed it stops reporting the member online, even when a push token arrives
        screen.pause().stop().destroy();
        database.saveToken(TOKEN);
        // Three seconds gives any delayed online report time to fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // online.php with op get returns the member's status text, which must differ from the
        // online label.
        assertNotEquals("\u0622\u0646\u0644\u0627\u06cc\u0646", post("online.php", "op", "get", "user", "ali"));
    }

    @Test
    public void photoReplyIsUploadedAndOpensInTheViewer() throws Exception {
        member("ali", "pw-a", "1", true);
        await(newTicket("\u0639\u0646\u0648\u0627\u0646", "\u0633\u0644\u0627\u0645", R.id.createTicket_rb_tech)::isFinishing);
        ShowTicketActivity show = openTicket(ticketList(), 0);
        // An 8 by 8 JPEG in the cache directory is the file the picker returns.
        File picked = new File(context.getCacheDir(), "receipt.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        show.sendFileButton.performClick();
        Intent pick = shadowOf(show).getNextStartedActivity();
        // The attach button opens the system picker with ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers the file's URI as the picker's result, which starts the upload.
        shadowOf(show).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The ticket screen closes after the upload; reopening it reads the new message back from
        // the server.
        await(show::isFinishing);
        ShowTicketActivity again = openTicket(ticketList(), 0);
        // Message 1, after the opening text, is the photo, and its link must be set.
        String photo = again.ticket.getMessages().get(1).getPhoto();
        assertFalse(photo.isEmpty());
        View image = row(again.messagesRecyclerView, 1).findViewById(R.id.message_layout_send_img);
        await(() -> {
            // Picasso hands its results over in batches, after a delay on the main looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The image gets its click listener only once Picasso has delivered the picture.
            return image.hasOnClickListeners();
        });
        image.performClick();
        Intent viewer = shadowOf(again).getNextStartedActivity();
        assertEquals(ImageviewActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives the same link under "link".
        assertEquals(photo, viewer.getStringExtra("link"));
    }

    // ---------- fast support without an account ----------

    @Test
    public void fastSupportSendsUnderTheTokenAndShowsTheReply() {
        // Registers the token the way Firebase would hand it to the app.
        Robolectric.setupService(PushService.class).onNewToken(TOKEN);
        ActivityController<FastSupportActivity> screen = Robolectric.buildActivity(FastSupportActivity.class).setup();
        FastSupportActivity fast = screen.get();
        fast.inputText.setText("\u0631\u0645\u0632 \u0631\u0627 \u0641\u0631\u0627\u0645\u0648\u0634 \u06a9\u0631\u062f\u0645");
        fast.sendButton.performClick();
        // Sending records one push for this token on the backend.
        await(() -> backend.pushesFor(TOKEN).size() == 1);
        await(() -> "\u067e\u06cc\u0627\u0645 \u0634\u0645\u0627 \u0627\u0631\u0633\u0627\u0644 \u0634\u062f".equals(ShadowToast.getTextOfLatestToast()));
        // The support reply adds another push for the same token.
        backend.supportReply(TOKEN, "\u06a9\u062f \u062c\u062f\u06cc\u062f \u0627\u0631\u0633\u0627\u0644 \u0634\u062f");
        PushService service = Robolectric.setupService(PushService.class);
        // Nothing delivers the recorded pushes here, so each one is fed to the service as a
        // RemoteMessage carrying its data map.
        for (Map<String, String> data : backend.pushesFor(TOKEN))
            service.onMessageReceived(new RemoteMessage.Builder("id").setData(data).build());
        // Half a second lets the screen handle what the service passed on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Two rows: the sent message and the reply.
        assertEquals(2, fast.chatAdapter.getItemCount());
        assertEquals("\u0631\u0645\u0632 \u0631\u0627 \u0641\u0631\u0627\u0645\u0648\u0634 \u06a9\u0631\u062f\u0645", text(row(fast.messageList, 0), R.id.message_layout_send_txt));
        assertEquals("\u06a9\u062f \u062c\u062f\u06cc\u062f \u0627\u0631\u0633\u0627\u0644 \u0634\u062f", text(row(fast.messageList, 1), R.id.message_layout_receive_txt));

        // once the screen is closed it stops polling for answers
        screen.pause().stop().destroy();
        backend.supportReply(TOKEN, "\u0633\u0644\u0627\u0645");
        List<Map<String, String>> pushes = backend.pushesFor(TOKEN);
        // Only the newest push is delivered, and the closed screen must not add it.
        service.onMessageReceived(new RemoteMessage.Builder("id").setData(pushes.get(pushes.size() - 1)).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, fast.chatAdapter.getItemCount());
    }

    @Test
    public void fastSupportWithoutTokenShowsItsMessage() {
        // No token was registered in this test.
        FastSupportActivity fast = Robolectric.buildActivity(FastSupportActivity.class).setup().get();
        fast.sendButton.performClick();
        // Empty input is refused first.
        assertEquals("\u067e\u06cc\u0627\u0645 \u0627\u0631\u0633\u0627\u0644\u06cc \u0646\u0645\u06cc\u062a\u0648\u0627\u0646\u062f \u062e\u0627\u0644\u06cc \u0628\u0627\u0634\u062f", ShadowToast.getTextOfLatestToast());
        fast.inputText.setText("\u0633\u0644\u0627\u0645");
        fast.sendButton.performClick();
        // With text but no token, the send fails with the error toast.
        assertEquals("\u0645\u0634\u06a9\u0644\u06cc \u067e\u06cc\u0634 \u0622\u0645\u062f. \u0644\u0637\u0641\u0627 \u0686\u0646\u062f \u0644\u062d\u0638\u0647 \u06cc \u062f\u06cc\u06af\u0631 \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f", ShadowToast.getTextOfLatestToast());
    }
}
