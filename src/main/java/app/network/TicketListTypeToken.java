package app.network;

import com.melrefen.app.Models.Ticket;

import java.util.List;

// Captures the generic list type used to deserialize the "data" array.
public class TicketListTypeToken extends y4.a_2<List<Ticket>> {
    /**
     * Listeners build a new instance per response and read its b field.
     */
    public TicketListTypeToken(TicketListResponseListener ticketListResponseListener) {

    }
}
