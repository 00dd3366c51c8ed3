package com.melrefen.app.Acitivties;

import app.adapters.SearchUserAdapter;

/**
 * Adds no methods of its own; it only keeps the owner reference.
 */
public class DashboardSearchUserListener implements SearchUserAdapter.SearchUserListener {
    public final DashboardActivity.SearchOwner owner;

    public DashboardSearchUserListener(DashboardActivity.SearchOwner owner) {
        this.owner = owner;
    }
}
