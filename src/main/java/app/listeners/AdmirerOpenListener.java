/*
 * Tap handler for the user list that AdmirersCallback installs; it holds that callback only to
 * reach its FavoritesActivity when a row is picked.
 */
package app.listeners;

import com.melrefen.app.Acitivties.ProfileActivity;
import com.melrefen.app.Models.User;

import app.adapters.UserAdapter;

public class AdmirerOpenListener implements UserAdapter.UserSelectListener {
    public final AdmirersCallback parent;

    public AdmirerOpenListener(AdmirersCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onUserSelected(User user) {
        // Opens the selected user's profile by username, with AdmirersCallback's activity as
        // context.
        ProfileActivity.openProfile(user.getUsername(), parent.activity);
    }
}
