/*
 * Turns the reply to the favourites request into FavoritesActivity's list: a successful user list
 * goes to a UserAdapter keyed "llkk" on listView, and a connection error closes the loader and
 * shows its message.
 */
package app.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.UserAdapter;
import app.network.ApiClient;

import com.melrefen.app.Acitivties.FavoritesActivity;
import com.melrefen.app.Models.User;

import java.util.List;

public class MyFavoritesCallback implements ApiClient.ResponseCallback {
    public final FavoritesActivity activity;

    public MyFavoritesCallback(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(boolean success, Object result) {
        // Cast before the success check; only the success branch reads the list.
        List<User> users = (List<User>) result;

        if (success) {
            // Each successful load installs a fresh adapter; taps go through
            // MyFavoriteOpenListener, which reaches the activity through this callback.
            RecyclerView.Adapter adapter = new UserAdapter("llkk", users, new MyFavoriteOpenListener(this));
            // Vertical and not reversed, installed afresh with each new adapter.
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            activity.listView.setAdapter(adapter);
            activity.listView.setLayoutManager(layoutManager);
            adapter.notifyDataSetChanged();
        }
        // Runs whether or not the load succeeded, so the loader is always dismissed after a
        // result.
        activity.loadingHelper.dismiss();
    }

    @Override
    public void onError(String message) {
        activity.loadingHelper.dismiss();
        activity.loadingHelper.showMessage(activity, message);
    }
}
