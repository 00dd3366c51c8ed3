package com.melrefen.app.Acitivties;

import android.content.Context;

import app.adapters.TicketAdapter2;

/**
 * Keeps the ticket list's activity; TicketClickListener opens the tapped ticket with its Context.
 */
public class SupportCallback implements TicketAdapter2.TicketClickListener {
    public final SupportActivity owner;

    public SupportCallback(SupportActivity owner) {
        this.owner = owner;
    }

    public Context getContext() {
        return owner;
    }
}
