package com.melrefen.app.Acitivties;

import android.content.Context;

import app.adapters.GoldenUserAdapter;

/**
 * Keeps the owner reference and gives the golden-user taps the owner's activity as their Context.
 */
public class DashboardGoldenUserListener implements GoldenUserAdapter.GoldenUserListener {
    public final DashboardActivity.GoldenOwner owner;

    public DashboardGoldenUserListener(DashboardActivity.GoldenOwner owner) {
        this.owner = owner;
    }

    @Override
    public Context getContext() {
        return owner.activity;
    }
}
