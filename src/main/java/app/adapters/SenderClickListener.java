package app.adapters;

import android.view.View;

import com.melrefen.app.Models.ChatMessage;

/**
 * Reports a tap on a received message's profile picture, passing the sender id rather than the
 * message.
 */
public class SenderClickListener implements View.OnClickListener {
    public final MessageAdapter.MessageActionListener listener;
    public final ChatMessage message;

    public SenderClickListener(MessageAdapter.MessageViewHolder myViewHolder, MessageAdapter.MessageActionListener messageActionListener, ChatMessage chatMessage) {
        this.listener = messageActionListener;
        this.message = chatMessage;
    }

    @Override
    public void onClick(View view) {
        this.listener.onSenderClick(this.message.getSender());
    }
}
