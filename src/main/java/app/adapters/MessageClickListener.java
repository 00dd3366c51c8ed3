/*
 * Forwards a tap on a message row to onMessageClick with the message and the adapter position
 * captured when the row was bound.
 */
package app.adapters;

import android.view.View;

import com.melrefen.app.Models.ChatMessage;

public class MessageClickListener implements View.OnClickListener {
    public final MessageAdapter.MessageActionListener listener;
    public final ChatMessage message;
    public final int position;

    /**
     * The view holder argument is accepted but not stored.
     */
    public MessageClickListener(MessageAdapter.MessageViewHolder myViewHolder, MessageAdapter.MessageActionListener messageActionListener, ChatMessage chatMessage, int position) {
        this.listener = messageActionListener;
        this.message = chatMessage;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.listener.onMessageClick(this.message, this.position);
    }
}
