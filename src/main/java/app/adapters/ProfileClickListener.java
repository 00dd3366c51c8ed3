/*
 * Opens the profile screen for the tapped user by passing the username and the
 * GoldenUserListener's Context to ProfileActivity.openProfile.
 */
package app.adapters;

import android.view.View;

import com.melrefen.app.Acitivties.ProfileActivity;
import com.melrefen.app.Models.User;

public class ProfileClickListener implements View.OnClickListener {
    public final GoldenUserAdapter.GoldenUserListener listener;
    /**
     * The user is fixed when the listener is built, which happens on every bind, so a tap always
     * refers to the user bound at that moment.
     */
    public final User user;

    public ProfileClickListener(GoldenUserAdapter.GoldenUserHolder holder, GoldenUserAdapter.GoldenUserListener listener, User user) {
        this.listener = listener;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        // The Context comes from the dashboard's DashboardGoldenUserListener, the listener
        // GoldenUserAdapter is given.
        ProfileActivity.openProfile(user.getUsername(), listener.getContext());
    }
}
