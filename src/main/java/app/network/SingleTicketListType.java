package app.network;

import com.melrefen.app.Models.Ticket;

import java.util.List;
import com.google.gson.reflect.TypeToken;

// Captures the generic list type used to deserialize the "data" array.
public class SingleTicketListType extends TypeToken<List<Ticket>> {
    /**
     * Each response builds a new instance, and the listener reads its type with getType().
     */
    public SingleTicketListType(SingleTicketResponseListener ticketListResponseListener2) {

    }
}
