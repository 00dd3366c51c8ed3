/*
 * Takes the server reply for FavoritesActivity and turns a successful user list into a UserAdapter
 * on the activity's listView; a refused reply only closes the loader, and a connection error also
 * shows the message.
 */
package app.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.UserAdapter;
import app.network.ApiClient;

import com.melrefen.app.Acitivties.FavoritesActivity;
import com.melrefen.app.Models.User;

import java.util.List;

/**
 * Fills FavoritesActivity with the members who blocked the user ("blksv").
 */
public class BlockersCallback implements ApiClient.ResponseCallback {
    public final FavoritesActivity activity;

    public BlockersCallback(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(boolean success, Object result) {
        // The unchecked cast is made up front, but the list is only touched after success.
        List<User> users = (List<User>) result;

        if (success) {
            // Each successful load installs a new adapter; taps go through
            // BlockerOpenListener, which reaches the activity through this callback.
            RecyclerView.Adapter adapter = new UserAdapter("blksv", users, new BlockerOpenListener(this));
            // Vertical and not reversed, so the list reads top to bottom in list order.
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            activity.listView.setAdapter(adapter);
            activity.listView.setLayoutManager(layoutManager);
            adapter.notifyDataSetChanged();
        }
        // Runs after both success and failure, so the loader never stays visible.
        activity.loadingHelper.dismiss();
    }

    @Override
    public void onError(String message) {
        activity.loadingHelper.dismiss();
        activity.loadingHelper.showMessage(activity, message);
    }
}
