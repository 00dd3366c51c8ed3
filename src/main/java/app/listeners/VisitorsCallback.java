/*
 * Shows a loaded list of users in FavoritesActivity's list view and hides the loader; an error
 * hides the loader and shows the message. Rows open profiles through VisitorOpenListener, which
 * holds this callback to reach the activity.
 */
package app.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.UserAdapter;
import app.network.ApiClient;

import com.melrefen.app.Acitivties.FavoritesActivity;
import com.melrefen.app.Models.User;

import java.util.List;

public class VisitorsCallback implements ApiClient.ResponseCallback {
    public final FavoritesActivity activity;

    public VisitorsCallback(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(boolean success, Object result) {
        // The cast comes before the success check; with erased generics, the list's elements are
        // only type-checked when UserAdapter reads them.
        List<User> users = (List<User>) result;

        if (success) {
            // Every successful load builds a new adapter that replaces the old one; taps go
            // through VisitorOpenListener, which reaches the activity through this callback.
            RecyclerView.Adapter adapter = new UserAdapter("vvv", users, new VisitorOpenListener(this));
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            activity.listView.setAdapter(adapter);
            // A new LinearLayoutManager is set on every successful load, replacing the one from
            // the previous load.
            activity.listView.setLayoutManager(layoutManager);
            // On a failed result nothing here touches the list, so the earlier rows stay on
            // screen.
            adapter.notifyDataSetChanged();
        }
        // Runs on both outcomes, so the loader never stays up once a result arrives.
        activity.loadingHelper.dismiss();
    }

    @Override
    public void onError(String message) {
        activity.loadingHelper.dismiss();
        activity.loadingHelper.showMessage(activity, message);
    }
}
