/*
 * Small stand-in for the Android Image Cropper library (com.theartofdev.edmodo:android-image-cropper),
 * which no registry here serves. Written from the app's calls only: it holds the picked image and
 * hands it back, whole, as the crop result.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

public class CropImageView extends ImageView {

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /**
     * The cropped bitmap, the image it came from, and the error when there is no bitmap.
     */
    public static class CropResult {
        private final Bitmap bitmap;
        private final Uri uri;
        private final Exception error;

        public CropResult(Bitmap bitmap, Uri uri, Exception error) {
            this.bitmap = bitmap;
            this.uri = uri;
            this.error = error;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }

    private Bitmap bitmap;
    private Uri imageUri;
    private Exception loadError;
    private OnCropImageCompleteListener completeListener;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reads the image behind the uri and shows it.
     */
    public void setImageUriAsync(Uri uri) {
        imageUri = uri;
        bitmap = null;
        loadError = null;
        // Decodes the image on the calling thread before returning, whereas the library loads it
        // in a background task.
        try {
            InputStream stream = getContext().getContentResolver().openInputStream(uri);
            try {
                bitmap = BitmapFactory.decodeStream(stream);
            } finally {
                stream.close();
            }
            if (bitmap == null) {
                loadError = new IllegalArgumentException("not an image: " + uri);
            }
        } catch (Exception e) {
            loadError = e;
        }
        setImageBitmap(bitmap);
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        completeListener = listener;
    }

    /**
     * Crops to the whole image and hands the result to the listener.
     */
    public void getCroppedImageAsync() {
        CropResult result;
        if (bitmap != null) {
            // This stub always returns the whole bitmap and calls the listener before the method
            // returns. The library crops to the crop window in a background task and calls back
            // later.
            Bitmap cropped = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
            result = new CropResult(cropped, imageUri, null);
        } else {
            result = new CropResult(null, imageUri, loadError != null ? loadError : new IllegalStateException("no image"));
        }
        if (completeListener != null) {
            completeListener.onCropImageComplete(this, result);
        }
    }
}
