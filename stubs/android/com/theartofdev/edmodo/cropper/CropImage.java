/*
 * Small stand-in for the Android Image Cropper library (com.theartofdev.edmodo:android-image-cropper),
 * which no registry here serves. Written from the app's calls only: the result type of the
 * library's crop activity, which the app names but never starts.
 */
package com.theartofdev.edmodo.cropper;

import android.graphics.Bitmap;
import android.net.Uri;

public class CropImage {

    public static class ActivityResult extends CropImageView.CropResult {
        public ActivityResult(Bitmap bitmap, Uri uri, Exception error) {
            super(bitmap, uri, error);
        }
    }
}
