/*
 * Tap handler for the list that BlockersCallback installs; its parent supplies the
 * FavoritesActivity used as context for opening a profile.
 */
package app.listeners;

import com.melrefen.app.Acitivties.ProfileActivity;
import com.melrefen.app.Models.User;

import app.adapters.UserAdapter;

public class BlockerOpenListener implements UserAdapter.UserSelectListener {
    public final BlockersCallback parent;

    public BlockerOpenListener(BlockersCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onUserSelected(User user) {
        // Opens the selected user's profile by username, using the activity held by
        // BlockersCallback.
        ProfileActivity.openProfile(user.getUsername(), parent.activity);
    }
}
