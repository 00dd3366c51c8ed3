package app.network;

import com.melrefen.app.Models.Ticket;

import java.util.List;
import com.google.gson.reflect.TypeToken;

// Captures the generic list type used to deserialize the "data" array.
public class TicketListTypeToken extends TypeToken<List<Ticket>> {
    /**
     * Listeners build a new instance per response and read its type with getType().
     */
    public TicketListTypeToken(TicketListResponseListener ticketListResponseListener) {

    }
}
