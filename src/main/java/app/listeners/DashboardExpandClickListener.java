package app.listeners;

import android.view.View;

import com.melrefen.app.Acitivties.DashboardActivity;

/**
 * Opens the search panel. The sort apply, back and reload listeners set searchPanelOpen back to false.
 */
public class DashboardExpandClickListener implements View.OnClickListener {
    public final DashboardActivity activity;

    public DashboardExpandClickListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sortSnackbar.show();
        activity.searchPanelOpen = true;
    }
}
