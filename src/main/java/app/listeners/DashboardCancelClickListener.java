package app.listeners;

import android.view.View;

import com.melrefen.app.Acitivties.DashboardActivity;

public class DashboardCancelClickListener implements View.OnClickListener {
    public final DashboardActivity activity;

    public DashboardCancelClickListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clears searchPanelOpen after the snackbar call; DashboardFilterOpenClickListener sets it back
        // to true.
        activity.filterSnackbar.dismiss();
        activity.searchPanelOpen = false;
    }
}
