/*
 * Runs ChatActivity end to end as two members, ali on this device and sara elsewhere, with pushes
 * relayed by hand. The backend keeps each push under a token; deliver(...) hands the ones not yet
 * passed on to PushService, as FCM would, and the open chat picks them up from the local database.
 * Switching the stored user to sara lets the same database play her phone. Every chat a test opens
 * is kept in chats and torn down after it, so no polling thread outlives its test.
 */
package com.melrefen.app.Acitivties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.google.firebase.messaging.RemoteMessage;
import com.melrefen.app.BackendTestCase;
import com.melrefen.app.Models.ChatMessage;
import com.melrefen.app.Models.Conversation;
import com.melrefen.app.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.network.ApiClient;
import app.network.PushService;

public class ChatTest extends BackendTestCase {
    /**
     * ali is the member logged in here, and sara is the other side; each has a push token that the
     * backend files pushes under.
     */
    private static final String ME = "ali", HER = "sara", MY_TOKEN = "token-ali", HER_TOKEN = "token-sara";
    /**
     * Last-seen text that online.php returns for a member who is online, compared verbatim.
     */
    private static final String ONLINE = "\u0622\u0646\u0644\u0627\u06cc\u0646";
    /**
     * Per token, how many stored pushes deliver has already handed over. Later calls pass on only
     * newer ones, and setting an entry to 0 replays them all.
     */
    private final Map<String, Integer> delivered = new HashMap<>();
    /**
     * Every chat opened in the test, so leaveChats can close them.
     */
    private final List<ActivityController<ChatActivity>> chats = new ArrayList<>();

    /** Leaves every chat the test opened, so their polling threads end. */
    @After
    public void leaveChats() {
        // Chats a test already destroyed itself are skipped.
        for (ActivityController<ChatActivity> chat : chats)
            if (!chat.get().isDestroyed())
                chat.pause().stop().destroy();
    }

    /** ali (this app, logged in) and sara, online on her phone. */
    private void twoMembers() throws Exception {
        member(HER, "pw-s", "2", false);
        member(ME, "pw-a", "1", true);
        // sara's token is registered with online.php so pushes addressed to her are kept under
        // HER_TOKEN.
        post("online.php", "op", "set", "username", HER, "token", HER_TOKEN);
    }

    /** The app is given its push token and sends it once, as the dashboard's ping does. */
    private void myPushToken() {
        // The service receives the token first; setOnline then reads it back from
        // database.getToken(), so this relies on onNewToken storing it there.
        Robolectric.setupService(PushService.class).onNewToken(MY_TOKEN);
        // A one-element array lets the anonymous callback flip the flag; either a response or an
        // error ends the wait.
        boolean[] done = {false};
        new ApiClient().setOnline(ME, database.getToken(), context, new ApiClient.ResponseCallback() {
            public void onResponse(boolean success, Object result) { done[0] = true; }
            public void onError(String message) { done[0] = true; }
        });
        await(() -> done[0]);
    }

    /** Opens the chat as the conversation list does (ChatActivity.start). */
    private ActivityController<ChatActivity> open(String contact) {
        // ChatActivity.start needs a launching activity. The intent it started is read back from
        // the shadow, so the chat gets exactly the extras the list would pass.
        Activity list = Robolectric.setupActivity(Activity.class);
        ChatActivity.start(list, new Conversation("", contact, contact));
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        // setup() runs the chat through create, start and resume, so its loops are running when
        // this returns.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        chats.add(chat);
        return chat;
    }

    /** Hands the pushes kept for the token and not yet handed over to the app's service, as FCM would. */
    private void deliver(String token) {
        // Example: with 5 pushes stored and 3 already delivered, only indices 3 and 4 are passed
        // on, and the counter becomes 5.
        List<Map<String, String>> all = backend.pushesFor(token);
        PushService service = Robolectric.setupService(PushService.class);
        for (Map<String, String> data : all.subList(delivered.getOrDefault(token, 0), all.size()))
            service.onMessageReceived(new RemoteMessage.Builder("id").setData(data).build());
        delivered.put(token, all.size());
    }

    /**
     * Searches every push ever stored for the token, whether delivered or not.
     */
    private boolean pushed(String token, String key, String value) {
        for (Map<String, String> data : backend.pushesFor(token))
            if (value.equals(data.get(key)))
                return true;
        return false;
    }

    private void herSends(String text) throws Exception {
        // Posting as sara from outside the app; photo "0" makes it a text message.
        post("sendMessage.php", "username", HER, "password", "pw-s", "contact", ME, "text", text, "photo", "0");
    }

    /** The texts the chat list shows, oldest first. */
    private static List<String> shown(ChatActivity activity) {
        List<String> texts = new ArrayList<>();
        // Reads the adapter's list directly, so it reflects data rather than laid-out rows.
        for (ChatMessage m : activity.messageAdapter.messages)
            texts.add(m.getText());
        return texts;
    }

    private static void type(ChatActivity activity, String text) {
        // Text is set before the click because the send button reads the input field.
        activity.inputView.setText(text);
        activity.sendButton.performClick();
    }

    @Test
    public void openChatShowsTitleLastSeenStoredMessagesAndOlderOnScrollUp() throws Exception {
        twoMembers();
        // sara gets a plan so the server accepts her messages.
        backend.givePlan(HER);
        // "old" is sent before ali's token reaches the server, so it should only show up once an
        // older page is fetched from the server.
        herSends("old");
        myPushToken();
        for (int i = 1; i <= 20; i++)
            herSends("m" + i);
        // The twenty later messages are delivered as pushes and stored before the chat opens.
        deliver(MY_TOKEN);
        ChatActivity activity = open(HER).get();
        assertEquals(HER, activity.titleView.getText().toString());
        // The last-seen label fills in asynchronously.
        await(() -> ONLINE.equals(activity.lastSeenView.getText().toString()));
        assertEquals(20, shown(activity).size());
        assertEquals("m1", shown(activity).get(0));
        // at the top, a second pull before the older page arrives asks for nothing more
        List<Request<?>> sent = queuedRequests();
        activity.messagesView.scrollBy(0, -100000);
        activity.messagesView.scrollBy(0, 50);
        activity.messagesView.scrollBy(0, -100000);
        awaitReplies(sent);
        assertEquals(21, shown(activity).size());
        assertEquals("old", shown(activity).get(0));
    }

    @Test
    public void sendWithoutPlanShowsPlanDialogThenWithPlanReachesBothMembers() throws Exception {
        twoMembers();
        myPushToken();
        ActivityController<ChatActivity> chat = open(HER);
        ChatActivity activity = chat.get();
        // ali has no plan yet, so sending must open the plan dialog instead of posting.
        type(activity, "salam");
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog plan = ShadowDialog.getLatestDialog();
        // The plan dialog must carry a non-empty explanation.
        assertTrue(((TextView) plan.findViewById(R.id.plan_dialog_chat_tv)).getText().length() > 0);
        plan.findViewById(R.id.plan_dialog_chat_btn_not_now).performClick();
        assertFalse(plan.isShowing());
        // Dismissing sends nothing, so no push with that text exists.
        assertFalse(pushed(MY_TOKEN, "text", "salam"));

        backend.givePlan(ME);
        type(activity, "salam");
        // With a plan, sending reaches the server, which pushes the message back to ali's own
        // token.
        await(() -> pushed(MY_TOKEN, "text", "salam"));
        deliver(MY_TOKEN);
        // The message appears only after its push is delivered.
        await(() -> shown(activity).contains("salam"));
        // ali's chat is closed before the stored user switches, so its loops stop using his login.
        chat.pause().stop().destroy();

        // sara's phone: the same push, her unread count, then her chat marks it read
        database.clearUser();
        // Replacing the stored user turns this database into sara's phone.
        database.saveUser(HER, "pw-s");
        deliver(HER_TOKEN);
        assertFalse(inboxEmpty());
        // sara's copy counts two unseen messages from ali, and opening her chat shows both.
        assertEquals(2, database.countUnseenMessages(ME));
        ChatActivity hers = open(ME).get();
        assertEquals(2, shown(hers).size());
        // Opening her chat clears the unseen count, and the read receipt reaches ali as a push
        // with status 1.
        await(() -> database.countUnseenMessages(ME) == 0);
        await(() -> pushed(MY_TOKEN, "status", "1"));
    }

    @Test
    public void pushedMessageShowsOnceInOpenChatAndIsMarkedRead() throws Exception {
        twoMembers();
        myPushToken();
        backend.givePlan(HER);
        ChatActivity activity = open(HER).get();
        herSends("hello");
        deliver(MY_TOKEN);
        // Delivered while the chat is open, the message appears in the list.
        await(() -> shown(activity).contains("hello"));
        // It still counts as unseen until the receipt's own push comes back.
        assertEquals(1, database.countUnseenMessages(HER));
        // the read receipt goes out; its push makes the stored row seen
        await(() -> pushed(HER_TOKEN, "status", "1"));
        // Resetting the counter replays every push for ali, so the original message arrives again
        // with the status push; the list must still show "hello" only once.
        delivered.put(MY_TOKEN, 0);
        deliver(MY_TOKEN);
        await(() -> database.countUnseenMessages(HER) == 0 && inboxEmpty());
        assertEquals(List.of("hello"), shown(activity));
    }

    @Test
    public void receivedPhotoThatFailsTwiceCanBeRetriedAgain() throws Exception {
        twoMembers();
        myPushToken();
        // Hand-built chat push with a space as text and a photo URL on the backend's port that
        // points to a missing file, so every download attempt fails.
        Map<String, String> push = new HashMap<>(Map.of("type", "chat", "message_id", "900", "date", "1403/01/01",
                "text", " ", "status", "0", "sender", HER, "receiver", ME, "sender_photo", "-1", "sender_name", HER));
        push.put("photo", "http://127.0.0.1:" + backend.port() + "/photos/missing.jpg");
        // Handed straight to the service, so the backend never stores this message.
        Robolectric.setupService(PushService.class).onMessageReceived(new RemoteMessage.Builder("id").setData(push).build());
        ChatActivity activity = open(HER).get();
        // The chat has taken the pushed row out of the messages table.
        await(this::inboxEmpty);
        View row = activity.messagesView.findViewHolderForAdapterPosition(0).itemView;
        View download = row.findViewById(R.id.message_layout_receive_img_download);
        View progress = row.findViewById(R.id.message_layout_receive_img_pb);
        // The main looper advances in 50 ms steps inside the wait so posted work runs; the
        // download button gets a listener only after the automatic attempts have failed.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return download.hasOnClickListeners();
        });
        download.performClick();
        // A manual retry shows the progress bar at once.
        assertEquals(View.VISIBLE, progress.getVisibility());
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return progress.getVisibility() == View.GONE;
        });
        // After the retry fails as well, the progress bar is gone and the button is back, so it
        // can be tapped again.
        assertEquals(View.VISIBLE, download.getVisibility());
    }

    @Test
    public void editAndDeleteOwnMessage() throws Exception {
        twoMembers();
        myPushToken();
        backend.givePlan(ME);
        ChatActivity activity = open(HER).get();
        // Misspelled on purpose so the later edit is visible.
        type(activity, "frist");
        await(() -> pushed(MY_TOKEN, "text", "frist"));
        deliver(MY_TOKEN);
        await(() -> shown(activity).contains("frist"));

        // Tapping your own bubble opens an options dialog: the positive button edits and the
        // negative button deletes.
        bubble(activity, 0).performClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        options.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.editdelete_edt)).setText("first");
        edit.findViewById(R.id.editdelete_submit).performClick();
        // The edit is pushed as the new text.
        await(() -> pushed(MY_TOKEN, "text", "first"));
        deliver(MY_TOKEN);
        // The list must hold only the new text, so the edit replaces the row instead of adding
        // one.
        await(() -> shown(activity).equals(List.of("first")));
        assertEquals("first", ((TextView) bubble(activity, 0).findViewById(R.id.message_layout_send_txt)).getText().toString());

        bubble(activity, 0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Deletion is pushed with status -1.
        await(() -> pushed(MY_TOKEN, "status", "-1"));
        deliver(MY_TOKEN);
        await(() -> shown(activity).isEmpty());

        // sara's phone: the message was written, edited and deleted while her chat was closed
        chats.get(0).pause().stop().destroy();
        database.clearUser();
        database.saveUser(HER, "pw-s");
        // sara gets the send, edit and delete pushes in one batch before her chat opens.
        deliver(HER_TOKEN);
        ChatActivity hers = open(ME).get();
        await(this::inboxEmpty);
        // Her chat must show nothing, so the deleted message does not come back from the stored
        // pushes.
        assertEquals(List.of(), shown(hers));
    }

    @Test
    public void sendPhotoNeedsPlanAndGoesWithOne() throws Exception {
        twoMembers();
        myPushToken();
        ActivityController<ChatActivity> chat = open(HER);
        ChatActivity activity = chat.get();
        // attachButton is tapped only after currentUser has loaded.
        await(() -> activity.currentUser != null);
        activity.attachButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.plan_dialog_chat_tv));
        // Without a plan, the plan dialog appears and no picker is started.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        chat.pause().stop().destroy();
        // the closed chat's poller ends
        await(() -> !activity.pollThread.isAlive());

        backend.givePlan(ME);
        ChatActivity again = open(HER).get();
        await(() -> again.currentUser != null);
        again.attachButton.performClick();
        Intent pick = shadowOf(again).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x8 PNG is registered for the content URI so the activity can read the picked image.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(again.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(again).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        // The upload is done once ali's first push has a photo value that contains "photos/".
        await(() -> !backend.pushesFor(MY_TOKEN).isEmpty() && backend.pushesFor(MY_TOKEN).get(0).get("photo").contains("photos/"));
        deliver(MY_TOKEN);
        await(() -> again.messageAdapter.messages.size() == 1);
        // The shown message holds that photo path.
        assertTrue(again.messageAdapter.messages.get(0).getPhoto().contains("photos/"));
    }

    @Test
    public void onlinePingSendsStoredTokenAndLoopsRestartAfterPause() throws Exception {
        twoMembers();
        backend.givePlan(HER);
        ActivityController<ChatActivity> chat = open(HER);
        ChatActivity activity = chat.get();
        // The other member's last seen shows even while ali has no token yet.
        await(() -> ONLINE.equals(activity.lastSeenView.getText().toString()));
        // the token arrives while the chat is open; the ping waiting for it sends it
        Robolectric.setupService(PushService.class).onNewToken(MY_TOKEN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // ali counts as online only once his ping has gone out.
        await(() -> ONLINE.equals(lastSeenOf(ME)));
        herSends("hi");
        // Checked right away, with no wait: the message sent after the ping is already stored
        // under ali's token.
        assertTrue(pushed(MY_TOKEN, "text", "hi"));

        chat.pause();
        // While paused, 8 seconds pass with nothing expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        // The label is cleared so only a loop restarted by resume can fill it again.
        activity.lastSeenView.setText("");
        chat.resume();
        await(() -> ONLINE.equals(activity.lastSeenView.getText().toString()));
    }

    @Test
    public void pushServiceStoresTokenAndPushesAndNotifiesOnlyWhenPushIsOn() throws Exception {
        twoMembers();
        myPushToken();
        // onNewToken stored the token in the database.
        assertEquals(MY_TOKEN, database.getToken());
        backend.givePlan(HER);
        herSends("hi");
        deliver(MY_TOKEN);
        assertEquals(1, database.countUnseenMessages(HER));
        // The pushed message waits in the messages table because no chat is open.
        assertFalse(inboxEmpty());
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With push enabled, one notification is posted.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        // With pushNotification off in the "push" preferences, the message is still stored (count
        // 2), but no second notification appears.
        context.getSharedPreferences("push", Context.MODE_PRIVATE).edit().putBoolean("pushNotification", false).commit();
        herSends("again");
        deliver(MY_TOKEN);
        assertEquals(2, database.countUnseenMessages(HER));
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        // A support reply is pushed to ali and saved as a ticket; getChatTicketsAfter(0) returns
        // it.
        backend.supportReply(MY_TOKEN, "support here");
        deliver(MY_TOKEN);
        assertEquals("support here", database.getChatTicketsAfter(0).get(0).getText());
    }

    /** What online.php tells anyone about the member's last seen. */
    private String lastSeenOf(String username) {
        try {
            // Checked exceptions are wrapped so this can be called from await lambdas.
            return post("online.php", "op", "get", "user", username);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The messages table: pushed rows waiting for the open chat to show them. */
    private boolean inboxEmpty() {
        // Queries the raw table, so the test does not depend on how ChatDatabase reads it.
        try (Cursor rows = database.getReadableDatabase().rawQuery("SELECT * FROM messages", null)) {
            return rows.getCount() == 0;
        }
    }

    /** The sent bubble of the list's row at this position, as laid out on screen. */
    private static View bubble(ChatActivity activity, int position) {
        // The looper runs first so the list is laid out and the view holder exists.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.messagesView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.message_layout_send);
    }
}
