package com.melrefen.app.Acitivties;

import android.content.Context;

import app.adapters.SearchUserAdapter;

/**
 * Keeps the owner reference and gives the search-user taps the owner's activity as their Context.
 */
public class DashboardSearchUserListener implements SearchUserAdapter.SearchUserListener {
    public final DashboardActivity.SearchOwner owner;

    public DashboardSearchUserListener(DashboardActivity.SearchOwner owner) {
        this.owner = owner;
    }

    @Override
    public Context getContext() {
        return owner.activity;
    }
}
