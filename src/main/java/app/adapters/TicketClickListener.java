/*
 * Opens ShowTicketActivity for the tapped ticket. The Context comes from TicketListAdapter's
 * TicketClickListener, and the Ticket is put in the intent extras under the key "ttggg".
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melrefen.app.Acitivties.ShowTicketActivity;
import com.melrefen.app.Models.Ticket;

public class TicketClickListener implements View.OnClickListener {
    public final TicketListAdapter.TicketClickListener listener;
    public final Ticket ticket;

    public TicketClickListener(TicketListAdapter.TicketViewHolder holder, TicketListAdapter.TicketClickListener listener, Ticket ticket) {
        this.listener = listener;
        this.ticket = ticket;
    }

    @Override
    public void onClick(View view) {
        Context context = listener.getContext();
        // The receiving activity has to read the ticket back with the same key; the Context
        // supplied by the listener is used both to build the intent and to start it.
        context.startActivity(new Intent(context, ShowTicketActivity.class)
                .putExtra("ttggg", ticket));
    }
}
