/*
 * Runnable whose every run calls pollStatus on the dashboard activity held by its RefreshOwner.
 */
package com.melrefen.app.Acitivties;

public class DashboardRefreshRunnable implements Runnable {
    public final DashboardActivity.RefreshOwner owner;

    public DashboardRefreshRunnable(DashboardActivity.RefreshOwner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.pollStatus();
    }
}
