/*
 * Applies a reloaded ticket to the ticket screen: the progress dialog closes, and when the reply
 * succeeds with at least one ticket, the first one replaces the activity's ticket before
 * setupMessageList is called; errors are toasted.
 */
package app.listeners;

import android.widget.Toast;

import com.melrefen.app.Acitivties.ShowTicketActivity;
import com.melrefen.app.Models.Ticket;

import java.util.List;

import app.network.ApiClient;

public class TicketLoadCallback implements ApiClient.ResponseCallback {
    public final ShowTicketActivity activity;

    public TicketLoadCallback(ShowTicketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(boolean isSuccess, Object obj) {
        List<Ticket> tickets = (List<Ticket>) obj;
        activity.progressDialog.dismiss();
        // A failed or empty reload keeps the ticket already shown.
        if (isSuccess && !tickets.isEmpty()) {
            // Only index 0 is used; any further tickets in the list are ignored.
            activity.ticket = tickets.get(0);
            activity.setupMessageList();
        }
    }

    @Override
    public void onError(String message) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
