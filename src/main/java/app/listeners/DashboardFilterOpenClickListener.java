/*
 * Opens DashboardActivity's filter snackbar when clicked; the activity's flag records that the
 * search panel is showing.
 */
package app.listeners;

import android.view.View;

import com.melrefen.app.Acitivties.DashboardActivity;

public class DashboardFilterOpenClickListener implements View.OnClickListener {
    public final DashboardActivity activity;

    public DashboardFilterOpenClickListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.filterSnackbar.show();
        // Marks the search panel open; DashboardCancelClickListener sets the flag back to false.
        activity.searchPanelOpen = true;
    }
}
