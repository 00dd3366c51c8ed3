/*
 * Finishes the profile photo crop: the dialog closes on every outcome, an error ends in a toast,
 * and a successful bitmap becomes the activity's encodedPhoto before the upload starts.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.util.Base64;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.melrefen.app.Acitivties.EditProfileActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;

/**
 * Receives the crop started by EditProfileCropClickListener, closes the crop dialog and hands the
 * cropped image on as onActivityResult's crop branch does: JPEG, Base64, then uploadPhoto.
 */
public class EditProfileCropDialogListener implements CropImageView.OnCropImageCompleteListener {
    public final EditProfileActivity activity;
    public final AlertDialog dialog;

    public EditProfileCropDialogListener(EditProfileActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        // Dismissed before the error check, so the dialog closes whether or not the crop
        // succeeded.
        dialog.dismiss();
        if (result.getError() != null) {
            Toast.makeText(activity, "خطا در انجام عملیات", Toast.LENGTH_SHORT).show();
            return;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG quality setting; Base64.DEFAULT output includes line
        // breaks.
        result.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, stream);
        activity.encodedPhoto = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
        // encodedPhoto is assigned just before this call, so the upload runs with the newly
        // cropped image.
        activity.uploadPhoto();
    }
}
