/*
 * Binds a list of Ticket objects to RecyclerView rows inflated from support_layout_row.
 * onCreateViewHolder inflates a row and TicketViewHolder looks up its views once; onBindViewHolder
 * then fills those views from the ticket at the given position and installs a row click handler.
 * The list is shared with the caller and read live on every bind and count, so the adapter keeps
 * no copy or cache of its own.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melrefen.app.Models.Ticket;
import com.melrefen.app.R;

import java.util.List;

/**
 * Lists support tickets as rows, numbering them from the list size down so the first row carries
 * the highest number.
 */
public class TicketListAdapter extends RecyclerView.Adapter<TicketListAdapter.TicketViewHolder> {

    /**
     * Only supplies a Context; the adapter never calls it itself but passes the listener on to
     * each row's click handler.
     */
    public interface TicketClickListener {
        Context getContext();
    }

    public TicketClickListener listener;
    public List<Ticket> tickets;

    /**
     * Holds the row's views so binding a recycled row needs no further findViewById calls; an id
     * missing from the layout leaves its field null.
     */
    public class TicketViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView numberView;
        public TextView departmentView;
        public TextView dateView;
        public TextView statusView;
        public ConstraintLayout rowLayout;
        public TicketViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.support_layout_title);
            numberView = itemView.findViewById(R.id.support_layout_row);
            departmentView = itemView.findViewById(R.id.support_layout_department);
            dateView = itemView.findViewById(R.id.support_layout_date);
            statusView = itemView.findViewById(R.id.support_layout_status);
            rowLayout = itemView.findViewById(R.id.support_layout_row_all);
        }
    }

    /**
     * Keeps the caller's list itself rather than a copy. getItemCount reads its size live, so any
     * change to that list needs a matching notify call.
     */
    public TicketListAdapter(List<Ticket> tickets, TicketClickListener listener) {
        this.listener = listener;
        this.tickets = tickets;
    }

    @Override
    public TicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View itemView = inflater.inflate(R.layout.support_layout_row, parent, false);
        return new TicketViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TicketListAdapter.TicketViewHolder holder, int position) {
        // position stays in 0..size-1 as long as every change to the shared list was followed by a
        // notify call.
        Ticket ticket = tickets.get(position);
        final int number = tickets.size();

        holder.titleView.setText(ticket.getTitle());
        // Counts down from the list size: with 3 tickets, positions 0, 1 and 2 show 3, 2 and 1.
        holder.numberView.setText(String.valueOf(number-position));
        holder.departmentView.setText(ticket.getDepartment());
        holder.dateView.setText(ticket.getDate());
        holder.statusView.setText(ticket.getStatus());
        // The qualified name is needed because inside this class the simple name
        // TicketClickListener means the nested interface. A new handler is made on every bind, so
        // a recycled row never keeps the previous row's ticket.
        holder.rowLayout.setOnClickListener(new app.adapters.TicketClickListener(holder, listener, ticket));
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

}
