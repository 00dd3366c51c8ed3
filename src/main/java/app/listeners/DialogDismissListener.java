/*
 * Closes the alert dialog passed to the constructor whenever the view it is attached to is
 * clicked.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.melrefen.app.Acitivties.EditProfileActivity;

public class DialogDismissListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DialogDismissListener(EditProfileActivity activity, final AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
