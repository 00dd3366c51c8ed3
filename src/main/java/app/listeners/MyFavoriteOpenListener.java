/*
 * Tap handler for the favourites list that MyFavoritesCallback installs; a picked row opens that
 * user's profile with the callback's FavoritesActivity.
 */
package app.listeners;

import com.melrefen.app.Acitivties.ProfileActivity;
import com.melrefen.app.Models.User;

import app.adapters.UserAdapter;

public class MyFavoriteOpenListener implements UserAdapter.UserSelectListener {
    public final MyFavoritesCallback parent;

    public MyFavoriteOpenListener(MyFavoritesCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onUserSelected(User user) {
        // Opens the selected user's profile by username, with MyFavoritesCallback's activity as
        // context.
        ProfileActivity.openProfile(user.getUsername(), parent.activity);
    }
}
