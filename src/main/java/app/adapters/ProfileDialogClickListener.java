package app.adapters;

import android.app.AlertDialog;
import android.view.View;

import com.melrefen.app.Acitivties.ProfileActivity;
import com.melrefen.app.Models.User;

/**
 * Dialog action that opens the chosen user's profile and then closes the dialog.
 */
public class ProfileDialogClickListener implements View.OnClickListener {
    public final SearchUserAdapter.SearchUserListener listener;
    public final User user;

    public final AlertDialog dialog;

    public ProfileDialogClickListener(SearchUserAdapter.SearchUserHolder holder, SearchUserAdapter.SearchUserListener listener, User user,
                               AlertDialog dialog){

        this.listener = listener;
        this.user = user;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The Context comes from casting the listener to DashboardSearchUserListener. With any other type
        // the cast throws before dismiss, and the dialog stays open.
        ProfileActivity.openProfile(user.getUsername(), listener.getContext());
        dialog.dismiss();
    }
}
