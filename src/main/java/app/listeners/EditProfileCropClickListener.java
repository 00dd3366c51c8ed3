/*
 * Starts an asynchronous crop of the crop view's image when clicked; the result arrives through
 * the view's crop-complete listener, such as EditProfileCropDialogListener.
 */
package app.listeners;

import android.view.View;

import com.melrefen.app.Acitivties.EditProfileActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

public class EditProfileCropClickListener implements View.OnClickListener {
    public final CropImageView cropView;

    public EditProfileCropClickListener(EditProfileActivity activity, CropImageView cropView) {
        this.cropView = cropView;
    }

    @Override
    public void onClick(View v) {
        cropView.getCroppedImageAsync();
    }
}
