/*
 * Tap handler that opens the profile for the conversation's username through
 * ProfileActivity.openProfile. It passes the dashboard activity taken from the listener after a
 * cast to DashboardActionHandler.
 */
package app.adapters;

import android.view.View;

import app.listeners.DashboardActionHandler;

import com.melrefen.app.Acitivties.ProfileActivity;
import com.melrefen.app.Models.Conversation;

public class OpenProfileClickListener implements View.OnClickListener {
    public final ConversationAdapter.ConversationActionListener listener;
    public final Conversation conversation;

    /**
     * The view holder argument is accepted but not stored; a listener of another type throws
     * ClassCastException on tap.
     */
    public OpenProfileClickListener(ConversationAdapter.ConversationViewHolder conversationViewHolder, ConversationAdapter.ConversationActionListener conversationActionListener, Conversation conversation) {
        this.listener = conversationActionListener;
        this.conversation = conversation;
    }

    @Override
    public void onClick(View view) {
        ProfileActivity.openProfile(this.conversation.getUsername(), ((DashboardActionHandler) this.listener).activity);
    }
}
