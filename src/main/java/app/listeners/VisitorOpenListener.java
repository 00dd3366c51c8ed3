/*
 * Turns a tap on a row of the visitors list into opening that user's profile.
 */
package app.listeners;

import com.melrefen.app.Acitivties.ProfileActivity;
import com.melrefen.app.Models.User;

import app.adapters.UserAdapter;

public class VisitorOpenListener implements UserAdapter.UserSelectListener {
    /**
     * The owning VisitorsCallback is kept rather than the activity, and its activity field is read
     * only at tap time.
     */
    public final VisitorsCallback parent;

    public VisitorOpenListener(VisitorsCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onUserSelected(User user) {
        // Opens the tapped user's profile by username, using the owning callback's activity as
        // context.
        ProfileActivity.openProfile(user.getUsername(), parent.activity);
    }
}
