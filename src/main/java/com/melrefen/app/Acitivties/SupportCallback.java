package com.melrefen.app.Acitivties;

import android.content.Context;

import app.adapters.TicketListAdapter;

/**
 * Keeps the ticket list's activity; TicketClickListener opens the tapped ticket with its Context.
 */
public class SupportCallback implements TicketListAdapter.TicketClickListener {
    public final SupportActivity owner;

    public SupportCallback(SupportActivity owner) {
        this.owner = owner;
    }

    @Override
    public Context getContext() {
        return owner;
    }
}
