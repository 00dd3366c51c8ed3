package com.melrefen.app.Acitivties;

import app.adapters.PlanAdapter;

/**
 * Adds no methods of its own; it only keeps the owner reference.
 */
public class DashboardPlanListener implements PlanAdapter.PlanListener {
    public final DashboardActivity.PlanOwner owner;

    public DashboardPlanListener(DashboardActivity.PlanOwner owner) {
        this.owner = owner;
    }
}
