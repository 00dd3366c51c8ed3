package app.listeners;

import android.view.View;

import com.melrefen.app.Acitivties.DashboardActivity;

/**
 * Closes the search panel without reloading results. Unlike the sort apply button, it leaves searchPage
 * as it is.
 */
public class DashboardBackClickListener implements View.OnClickListener {
    public final DashboardActivity activity;

    public DashboardBackClickListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sortSnackbar.dismiss();
        activity.searchPanelOpen = false;
    }
}
