package app.listeners;

import android.view.View;

import com.melrefen.app.Acitivties.DashboardActivity;

public class DashboardReloadClickListener implements View.OnClickListener {
    public final DashboardActivity activity;

    public DashboardReloadClickListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Same as the sort apply button but uses filterSnackbar. The page is reset to 0 before loading.
        activity.filterSnackbar.dismiss();
        activity.searchPage = 0;
        activity.loadSearchResults();
        activity.searchPanelOpen = false;
    }
}
