/*
 * Tap handler for the blocked-users list that BlockedUsersCallback installs; a picked row opens
 * that user's profile through the callback's FavoritesActivity.
 */
package app.listeners;

import com.melrefen.app.Acitivties.ProfileActivity;
import com.melrefen.app.Models.User;

import app.adapters.UserAdapter;

public class BlockedUserOpenListener implements UserAdapter.UserSelectListener {
    public final BlockedUsersCallback parent;

    public BlockedUserOpenListener(BlockedUsersCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onUserSelected(User user) {
        // Opens the selected user's profile by username, with BlockedUsersCallback's activity as
        // context.
        ProfileActivity.openProfile(user.getUsername(), parent.activity);
    }
}
