/*
 * Built for one cached message of ChatActivity; it holds that message so the reply can update it
 * and save it again in chatDatabase.
 */
package app.listeners;

import com.melrefen.app.Acitivties.ChatActivity;
import com.melrefen.app.Models.ChatMessage;

import app.network.ApiClient;

/**
 * Answer to the read receipt of one cached message. Once the server has it, the cached row is
 * stored as seen, so the conversation's unread count no longer includes it.
 */
public class ReadReceiptCallback implements ApiClient.ResponseCallback {
    public final ChatActivity activity;
    public final ChatMessage message;

    public ReadReceiptCallback(ChatActivity activity, ChatMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onResponse(boolean isSuccess, Object obj) {
        // A refused reply also leaves the row as it was, like a connection error.
        if (isSuccess) {
            // The status changes on the same message object before it is written back.
            message.setStatus(ChatMessage.STATUS_SEEN);
            activity.chatDatabase.saveCachedMessage(message);
        }
    }

    /**
     * The row stays not seen, so the receipt is sent again the next time the chat opens.
     */
    @Override
    public void onError(String message) {
    }
}
