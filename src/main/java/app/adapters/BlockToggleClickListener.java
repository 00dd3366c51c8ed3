/*
 * Click handler for a conversation row that blocks or unblocks that conversation's user on the
 * server. It picks the request from the conversation's current block flag. It reaches the
 * dashboard activity through the action listener and shows the loading dialog. It then passes the
 * result to an UnblockUserCallback or BlockUserCallback built around the same handler.
 */
package app.adapters;

import android.view.View;

import app.listeners.BlockUserCallback;
import app.listeners.DashboardActionHandler;
import app.listeners.UnblockUserCallback;

import com.melrefen.app.Acitivties.DashboardActivity;
import com.melrefen.app.Models.Conversation;

public class BlockToggleClickListener implements View.OnClickListener {
    public final ConversationAdapter.ConversationActionListener listener;
    public final Conversation conversation;

    /**
     * The view holder argument is accepted but not stored.
     */
    public BlockToggleClickListener(ConversationAdapter.ConversationViewHolder conversationViewHolder, ConversationAdapter.ConversationActionListener conversationActionListener, Conversation conversation) {
        this.listener = conversationActionListener;
        this.conversation = conversation;
    }

    @Override
    public void onClick(View view) {
        boolean block = this.conversation.isBlock();
        String username = this.conversation.getUsername();
        // The listener must be a DashboardActionHandler. Any other ConversationActionListener
        // makes this cast throw ClassCastException on tap.
        DashboardActionHandler handler = (DashboardActionHandler) this.listener;
        DashboardActivity activity = handler.activity;
        // The loading dialog is shown before either request is started.
        activity.loadingHelper.show(activity);
        // A blocked conversation gets an unblock request; otherwise a block request is sent. Both
        // use the session's username and password, as every other call does.
        if (block) {
            activity.apiClient.unblockUser(activity.dbHelper.getUsername(), activity.dbHelper.getPassword(), username, activity, new UnblockUserCallback(handler));
        } else {
            activity.apiClient.blockUser(activity.dbHelper.getUsername(), activity.dbHelper.getPassword(), username, activity, new BlockUserCallback(handler));
        }
    }
}
