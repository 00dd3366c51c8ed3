package app.listeners;

import com.melrefen.app.Acitivties.EditProfileActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

/**
 * Only keeps the activity and dialog passed in; this class declares no method bodies.
 */
public class EditProfileCropDialogListener implements CropImageView.e_2 {
    public final EditProfileActivity activity;
    public final androidx.appcompat.app.b_2 dialog;

    public EditProfileCropDialogListener(EditProfileActivity activity, androidx.appcompat.app.b_2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
