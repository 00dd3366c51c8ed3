/*
 * RecyclerView adapter that draws each ChatTicket in the same row layout as chat messages, but as
 * text only. A ticket whose sender equals its own user field goes in the send half, and any other
 * in the receive half. Every row hides times, avatar, first-check icon and image areas, and the
 * links in both text views become tappable. There is no click handling or image loading, and the
 * adapter only reads the list it is given.
 */
package app.adapters;

import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrefen.app.Models.ChatTicket;
import com.melrefen.app.R;
import com.melrefen.app.Views.FontAwesome;

import java.util.List;

/**
 * Renders support ticket conversations using the same message row layout.
 */
public class TicketAdapter extends RecyclerView.Adapter {
    /**
     * The caller's own list, as the constructor does not copy it. The adapter has no add method,
     * so after changing the list the caller must notify the adapter.
     */
    public List<ChatTicket> tickets;

    /**
     * Creates an adapter for one support-ticket conversation.
     */
    public TicketAdapter(List<ChatTicket> tickets) {
        this.tickets = tickets;
    }

    @Override
    public int getItemCount() {
        return this.tickets.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // viewType is ignored; every row inflates the same layout.
        return new TicketViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.message_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        TicketViewHolder ticketViewHolder = (TicketViewHolder) viewHolder;
        ChatTicket chatTicketModel = this.tickets.get(i);
        // The sender is compared with the ticket's own user field, not with a session user id.
        // getSender() must be non-null.
        if (chatTicketModel.getSender().equals(chatTicketModel.getUser())) {
            ticketViewHolder.sendLayout.setVisibility(View.VISIBLE);
            ticketViewHolder.receiveLayout.setVisibility(View.GONE);
            ticketViewHolder.sendText.setText(chatTicketModel.getText());
            // The time text is cleared and later hidden as well. The read icon and image area are
            // always hidden on this side.
            ticketViewHolder.sendTime.setText("");
            ticketViewHolder.sendReadIcon.setVisibility(View.GONE);
            // Only send-side views are reset in this branch. The hidden receive half keeps any
            // text from an earlier binding, but stays out of view.
            ticketViewHolder.sendImageLayout.setVisibility(View.GONE);
        } else {
            ticketViewHolder.sendLayout.setVisibility(View.GONE);
            ticketViewHolder.receiveLayout.setVisibility(View.VISIBLE);
            ticketViewHolder.receiveText.setText(chatTicketModel.getText());
            ticketViewHolder.receiveTime.setText("");
            // The receive-side image area is always hidden for tickets.
            ticketViewHolder.receiveImageLayout.setVisibility(View.GONE);
        }
        // Applied to every row regardless of side, so recycled rows never show avatar, times or
        // the first-check icon.
        ticketViewHolder.receiveProfile.setVisibility(View.GONE);
        ticketViewHolder.receiveTime.setVisibility(View.GONE);
        ticketViewHolder.sendTime.setVisibility(View.GONE);
        ticketViewHolder.firstCheckIcon.setVisibility(View.GONE);
        // Both text views are linkified, including the hidden one, turning web addresses, email
        // addresses and phone numbers into links.
        Linkify.addLinks(ticketViewHolder.sendText, Linkify.ALL);
        Linkify.addLinks(ticketViewHolder.receiveText, Linkify.ALL);
    }

    /**
     * Holds cached message row views for a ticket conversation.
     */
    public class TicketViewHolder extends RecyclerView.ViewHolder {
        public FontAwesome firstCheckIcon;
        public ImageView receiveProfile;
        public LinearLayout receiveLayout;
        public RelativeLayout receiveImageLayout;
        public TextView receiveText;
        public TextView receiveTime;
        public RelativeLayout sendImageLayout;
        public LinearLayout sendLayout;
        public FontAwesome sendReadIcon;
        public TextView sendText;
        public TextView sendTime;

        /**
         * Caches ticket row views from a message layout.
         */
        public TicketViewHolder(View view) {
            super(view);
            this.sendLayout = (LinearLayout) view.findViewById(R.id.message_layout_send);
            this.receiveLayout = (LinearLayout) view.findViewById(R.id.message_layout_receive);
            this.sendText = (TextView) view.findViewById(R.id.message_layout_send_txt);
            this.receiveText = (TextView) view.findViewById(R.id.message_layout_receive_txt);
            this.sendTime = (TextView) view.findViewById(R.id.message_layout_send_time);
            this.receiveTime = (TextView) view.findViewById(R.id.message_layout_receive_time);
            this.receiveProfile = (ImageView) view.findViewById(R.id.message_layout_receive_profile);
            this.sendReadIcon = (FontAwesome) view.findViewById(R.id.message_layout_send_read);
            this.firstCheckIcon = (FontAwesome) view.findViewById(R.id.message_layout_firstCheck);
            this.sendImageLayout = (RelativeLayout) view.findViewById(R.id.message_layout_send_img_rl);
            // Only views that ticket binding touches are looked up; the layout's image views,
            // progress bars and download icons are left alone.
            this.receiveImageLayout = (RelativeLayout) view.findViewById(R.id.message_layout_receive_img_rl);
        }
    }
}
