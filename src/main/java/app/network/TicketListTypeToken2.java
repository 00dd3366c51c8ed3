package app.network;

import com.melrefen.app.Models.Ticket;

import java.util.List;

// Captures the generic list type used to deserialize the "data" array.
public class TicketListTypeToken2 extends y4.a_2<List<Ticket>> {
    /**
     * Each response builds a new instance, and the listener reads its b field.
     */
    public TicketListTypeToken2(TicketListResponseListener2 ticketListResponseListener2) {

    }
}
