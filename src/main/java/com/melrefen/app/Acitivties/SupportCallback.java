package com.melrefen.app.Acitivties;

import app.adapters.TicketAdapter2;

import app.network.ApiClient;

/**
 * Adds no methods of its own; it only keeps the callback reference.
 */
public class SupportCallback implements TicketAdapter2.TicketClickListener {
    public final ApiClient.ResponseCallback owner;

    public SupportCallback(ApiClient.ResponseCallback owner) {
        this.owner = owner;
    }
}
