package com.melrefen.app.Acitivties;

import app.adapters.GoldenUserAdapter;

/**
 * Adds no methods of its own; it only keeps the owner reference.
 */
public class DashboardGoldenUserListener implements GoldenUserAdapter.GoldenUserListener {
    public final DashboardActivity.GoldenOwner owner;

    public DashboardGoldenUserListener(DashboardActivity.GoldenOwner owner) {
        this.owner = owner;
    }
}
