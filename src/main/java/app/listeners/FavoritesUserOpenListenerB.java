package app.listeners;

import com.melrefen.app.Acitivties.ProfileActivity;
import com.melrefen.app.Models.User;

import app.adapters.UserAdapter;

public class FavoritesUserOpenListenerB implements UserAdapter.UserSelectListener {
    public final FavoritesLoadCallbackB parent;

    public FavoritesUserOpenListenerB(FavoritesLoadCallbackB parent) {
        this.parent = parent;
    }

    @Override
    public void onUserSelected(User user) {
        // Opens the selected user's profile by username, with FavoritesLoadCallbackB's activity as
        // context.
        ProfileActivity.openProfile(user.getUsername(), parent.activity);
    }
}
