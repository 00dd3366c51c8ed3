package app.listeners;

import android.view.View;

import com.melrefen.app.Acitivties.DashboardActivity;

public class DashboardApplyClickListener implements View.OnClickListener {
    public final DashboardActivity activity;

    public DashboardApplyClickListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.filterSnackbar.show();
        // Marks the search panel open; DashboardCancelClickListener sets the flag back to false.
        activity.searchPanelOpen = true;
    }
}
