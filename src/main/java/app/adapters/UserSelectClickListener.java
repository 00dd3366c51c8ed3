/*
 * Forwards a row tap to UserSelectListener.onUserSelected with the user held since construction,
 * whatever view was clicked.
 */
package app.adapters;

import android.view.View;

import com.melrefen.app.Models.User;

public class UserSelectClickListener implements View.OnClickListener {
    public final UserAdapter.UserSelectListener listener;
    public final User user;

    public UserSelectClickListener(UserAdapter.UserHolder holder, UserAdapter.UserSelectListener listener, User user) {
        this.listener = listener;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        // The listener must not be null, because the call is made on it directly.
        listener.onUserSelected(user);
    }
}
