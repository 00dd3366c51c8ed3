/*
 * Holds only the DashboardActivity; the block and delete callbacks reach the screen's loader,
 * database and list through this field.
 */
package app.listeners;

import app.adapters.ConversationAdapter;

import com.melrefen.app.Acitivties.DashboardActivity;

/**
 * The conversation list's listener: the row actions reach the dashboard through its activity.
 */
public class DashboardActionHandler implements ConversationAdapter.ConversationActionListener {
    public final DashboardActivity activity;

    public DashboardActionHandler(DashboardActivity activity) {
        this.activity = activity;
    }
}
