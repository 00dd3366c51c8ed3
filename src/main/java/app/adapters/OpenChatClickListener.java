/*
 * Tap handler that opens ChatActivity for the tapped conversation. The starting context is the
 * dashboard activity, obtained by casting the action listener to DashboardActionHandler.
 */
package app.adapters;

import android.view.View;

import app.listeners.DashboardActionHandler;

import com.melrefen.app.Acitivties.ChatActivity;
import com.melrefen.app.Models.Conversation;

public class OpenChatClickListener implements View.OnClickListener {
    public final ConversationAdapter.ConversationActionListener listener;
    public final Conversation conversation;

    /**
     * The view holder argument is not stored, and any listener that is not a
     * DashboardActionHandler fails the cast on tap.
     */
    public OpenChatClickListener(ConversationAdapter.ConversationViewHolder conversationViewHolder, ConversationAdapter.ConversationActionListener conversationActionListener, Conversation conversation) {
        this.listener = conversationActionListener;
        this.conversation = conversation;
    }

    @Override
    public void onClick(View view) {
        ChatActivity.start(((DashboardActionHandler) this.listener).activity, this.conversation);
    }
}
