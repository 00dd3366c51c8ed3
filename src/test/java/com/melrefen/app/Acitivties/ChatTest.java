package com.melrefen.app.Acitivties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.messaging.RemoteMessage;
import com.melrefen.app.BackendTestCase;
import com.melrefen.app.Models.ChatMessage;
import com.melrefen.app.Models.Conversation;
import com.melrefen.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.network.ApiClient;
import app.network.PushService;

public class ChatTest extends BackendTestCase {
    private static final String ME = "ali", HER = "sara", MY_TOKEN = "token-ali", HER_TOKEN = "token-sara";
    private static final String ONLINE = "\u0622\u0646\u0644\u0627\u06cc\u0646";
    private final Map<String, Integer> delivered = new HashMap<>();

    /** ali (this app, push token stored and sent once, as the dashboard's ping does) and sara, online on her phone. */
    private void twoMembers() throws Exception {
        member(HER, "pw-s", "2", false);
        member(ME, "pw-a", "1", true);
        post("online.php", "op", "set", "username", HER, "token", HER_TOKEN);
        Robolectric.setupService(PushService.class).onNewToken(MY_TOKEN);
        boolean[] done = {false};
        new ApiClient().setOnline(ME, database.getToken(), context, new ApiClient.ResponseCallback() {
            public void onResponse(boolean success, Object result) { done[0] = true; }
            public void onError(String message) { done[0] = true; }
        });
        await(() -> done[0]);
    }

    /** Opens the chat as the conversation list does (ChatActivity.start). */
    private ActivityController<ChatActivity> open(String contact) {
        ChatActivity.start(context, new Conversation("", contact, contact));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ChatActivity.class, intent).setup();
    }

    /** Hands the pushes kept for the token and not yet handed over to the app's service, as FCM would. */
    private void deliver(String token) {
        List<Map<String, String>> all = backend.pushesFor(token);
        PushService service = Robolectric.setupService(PushService.class);
        for (Map<String, String> data : all.subList(delivered.getOrDefault(token, 0), all.size()))
            service.onMessageReceived(new RemoteMessage(data));
        delivered.put(token, all.size());
    }

    private boolean pushed(String token, String key, String value) {
        for (Map<String, String> data : backend.pushesFor(token))
            if (value.equals(data.get(key)))
                return true;
        return false;
    }

    private void herSends(String text) throws Exception {
        post("sendMessage.php", "username", HER, "password", "pw-s", "contact", ME, "text", text, "photo", "0");
    }

    /** The texts the chat list shows, oldest first. */
    private static List<String> shown(ChatActivity activity) {
        List<String> texts = new ArrayList<>();
        for (ChatMessage m : activity.messageAdapter.messages)
            texts.add(m.getText());
        return texts;
    }

    private static void type(ChatActivity activity, String text) {
        activity.inputView.setText(text);
        activity.sendButton.performClick();
    }

    @Test
    public void openChatShowsTitleLastSeenStoredMessagesAndOlderOnScrollUp() throws Exception {
        twoMembers();
        backend.givePlan(HER);
        herSends("old");
        for (int i = 1; i <= 20; i++)
            herSends("m" + i);
        deliver(MY_TOKEN);
        ChatActivity activity = open(HER).get();
        assertEquals(HER, activity.titleView.getText().toString());
        await(() -> ONLINE.equals(activity.lastSeenView.getText().toString()));
        assertEquals(20, shown(activity).size());
        assertEquals("m1", shown(activity).get(0));
        activity.messagesView.scrollBy(0, -100000);
        await(() -> shown(activity).size() == 21);
        assertEquals("old", shown(activity).get(0));
    }
}
