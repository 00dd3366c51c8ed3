/*
 * Applies the chosen sort: the sort snackbar closes, results are reloaded from the first page, and
 * the search panel flag is cleared after the reload starts.
 */
package app.listeners;

import android.view.View;

import com.melrefen.app.Acitivties.DashboardActivity;

public class DashboardSortApplyClickListener implements View.OnClickListener {
    public final DashboardActivity activity;

    public DashboardSortApplyClickListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sortSnackbar.dismiss();
        // searchPage is reset before loadSearchResults, so the reload starts from page 0.
        activity.searchPage = 0;
        activity.loadSearchResults();
        activity.searchPanelOpen = false;
    }
}
