package com.melrefen.app.Acitivties;

/**
 * Calls sendOnlinePing on the activity held by its RefreshOwner.
 */
public class TicketRefreshRunnable implements Runnable {
    public final ShowTicketActivity.RefreshOwner owner;

    public TicketRefreshRunnable(ShowTicketActivity.RefreshOwner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.sendOnlinePing();
    }
}
