package com.melrefen.app.Acitivties;

import android.content.Context;

import app.adapters.PlanAdapter;

/**
 * Keeps the owner reference and gives the plan taps the owner's activity as their Context.
 */
public class DashboardPlanListener implements PlanAdapter.PlanListener {
    public final DashboardActivity.PlanOwner owner;

    public DashboardPlanListener(DashboardActivity.PlanOwner owner) {
        this.owner = owner;
    }

    @Override
    public Context getContext() {
        return owner.activity;
    }
}
