/*
 * Receives push data, stores it locally and may raise a notification. onMessageReceived branches
 * on the "type" data key. A "support" push builds a ChatTicket and always tries to notify. A
 * "chat" push builds a ChatMessage, saves it to both stores and notifies only for an unseen
 * message addressed to the signed-in member. Any other type is ignored. notify is the single path
 * to the system tray, and it checks the push preference first.
 */
package app.network;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melrefen.app.Models.ChatMessage;
import com.melrefen.app.Models.ChatTicket;

import java.util.Map;

/**
 * The app's push-messaging service. A "chat" push goes to messages (the open chat's inbox, emptied
 * as ChatActivity shows it) and to messages_cache (the history the chat screen opens with and the
 * dashboard counts unseen rows in); a "support" push goes to chattohelp (fast support).
 */
public class PushService extends FirebaseMessagingService {
    /**
     * Used both for the channel and for each builder, so the two must stay equal for notifications
     * to land in this channel.
     */
    public static final String CHANNEL_ID = "messages";

    @Override
    public void onNewToken(String token) {
        // The refreshed token is only stored locally; no server call is made here.
        new ChatDatabase(this).saveToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // A fresh ChatDatabase is opened for every push; nothing is cached between messages.
        ChatDatabase database = new ChatDatabase(this);

        // Calling equals on the literal handles a push with no "type" key: such a push falls
        // through both branches and nothing happens.
        if ("support".equals(data.get("type"))) {
            ChatTicket ticket = new ChatTicket();
            // Integer.parseInt throws NumberFormatException on a missing or non-numeric id, and
            // that exception is not caught here.
            ticket.setId(Integer.parseInt(data.get("id")));
            ticket.setUser(data.get("user"));
            ticket.setSender(data.get("sender"));
            ticket.setText(data.get("text"));
            database.saveChatTicket(ticket);
            // The sender becomes the notification tag, so a later support push from the same
            // sender replaces this notification.
            notify(data.get("sender"), "پشتیبانی", ticket.getText());
        } else if ("chat".equals(data.get("type"))) {
            ChatMessage message = new ChatMessage();
            message.setMessage_id(data.get("message_id"));
            message.setDate(data.get("date"));
            message.setText(data.get("text"));
            message.setPhoto(data.get("photo"));
            // A missing or non-numeric "status" throws NumberFormatException here, before anything
            // is saved.
            message.setStatus(Integer.parseInt(data.get("status")));
            message.setSender(data.get("sender"));
            message.setReceiver(data.get("receiver"));
            message.setSender_photo(data.get("sender_photo"));
            message.setSender_name(data.get("sender_name"));
            database.saveMessage(message);
            // A deleted message (status -1) leaves the history; any other push replaces its row.
            if (message.getStatus() == -1) {
                database.deleteCachedMessage(message.getMessage_id());
            } else {
                database.saveCachedMessage(message);
            }
            // Only a new message to this member is announced, not its own, receipts or deletes.
            if (message.getStatus() == ChatMessage.STATUS_NOT_SEEN && database.getUsername().equals(message.getReceiver())) {
                notify(message.getSender(), message.getSender_name(), message.getText());
            }
        }
    }

    public void notify(String tag, String title, String text) {
        // When pushes are turned off, nothing is shown, but onMessageReceived has already saved
        // the data.
        if (!new PushPreferences(this).isPushEnabled()) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists changes nothing, so calling this for every
            // notification is harmless on Android O and later; earlier versions have no channels.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "پیام ها", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true);
        // The tag plus the fixed id 0 keeps one notification per tag, so a new message from the
        // same sender replaces the previous one instead of stacking.
        notificationManager.notify(tag, 0, builder.build());
    }
}
