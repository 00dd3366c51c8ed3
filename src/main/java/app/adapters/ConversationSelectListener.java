/*
 * Tap handler that moves the adapter's selectedPosition to the tapped row. It clears the selected
 * flag on the previously selected conversation, then toggles the tapped one and asks the adapter
 * to redraw both rows.
 */
package app.adapters;

import android.view.View;

import com.melrefen.app.Models.Conversation;

public class ConversationSelectListener implements View.OnClickListener {
    public final ConversationAdapter.ConversationViewHolder holder;
    public final int position;
    public final Conversation conversation;

    public ConversationSelectListener(ConversationAdapter.ConversationViewHolder conversationViewHolder, int position, Conversation conversation) {
        this.holder = conversationViewHolder;
        this.position = position;
        this.conversation = conversation;
    }

    @Override
    public void onClick(View view) {
        // A negative selectedPosition skips the clearing step. Tapping the row that is already
        // selected also skips it, so that tap only toggles the row off.
        if (this.holder.adapter.selectedPosition >= 0 && this.position != this.holder.adapter.selectedPosition) { // Sets the previous selected conversation to deselected
            // Any exception is swallowed, such as an index error when the stored position lies
            // past the end of a shrunken list. The new selection still goes ahead.
            try {
                this.holder.adapter.conversations.get(this.holder.adapter.selectedPosition).setSelected(false);
                this.holder.adapter.notifyItemChanged(this.holder.adapter.selectedPosition);
            } catch (Exception e) {
            }
        }
        this.holder.adapter.selectedPosition = this.position; // Sets the currently selected conversation's position in the list to selectedPosition
        // Example: tapping row 3 twice selects it and then deselects it, yet selectedPosition
        // stays at 3.
        this.conversation.setSelected(!this.conversation.isSelected()); // Toggles selected state of current conversation
        this.holder.adapter.notifyItemChanged(this.position);
    }
}
