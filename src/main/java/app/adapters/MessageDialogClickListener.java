package app.adapters;

import android.app.AlertDialog;
import android.view.View;

import com.melrefen.app.Acitivties.ChatActivity;
import com.melrefen.app.Models.Conversation;
import com.melrefen.app.Models.User;

/**
 * Dialog action that starts a chat with the chosen user and then closes the dialog.
 */
public class MessageDialogClickListener implements View.OnClickListener {
    public final SearchUserAdapter.SearchUserListener listener;
    public final User user;

    public final AlertDialog dialog;

    public MessageDialogClickListener(SearchUserAdapter.SearchUserHolder holder, SearchUserAdapter.SearchUserListener listener, User user,
                               AlertDialog dialog){

        this.listener = listener;
        this.user = user;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // for open chat have just a profile image and full name
        Conversation conversation = new Conversation(user.getPhoto(), user.getName(), user.getUsername());

        // The Context comes from casting the listener to DashboardSearchUserListener, so another listener
        // type throws before the dialog is dismissed. The Conversation carries only photo, name
        // and username.
        ChatActivity.start(listener.getContext(), conversation);
        dialog.dismiss();
    }
}
