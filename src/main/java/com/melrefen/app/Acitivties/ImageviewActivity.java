/*
 * Shows one image in a zoomable full-screen view, taken either from raw bytes in the "photo" extra
 * or from a URL in the "link" extra. The bytes are used when both extras are present, and if they
 * fail the link is not tried. Every path that does not return early ends in finish, and a failed
 * URL load finishes the activity from the load callback.
 */
package com.melrefen.app.Acitivties;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import app.base.BaseActivity;
import app.network.FallbackImageCallback;
import app.network.ImageLoader;

import com.melrefen.app.R;
import com.melrefen.app.photoview.PhotoView;

public class ImageviewActivity extends BaseActivity {

    public PhotoView photoView;


    /**
     * Sets only "link"; the "photo" path needs an intent that carries a byte array instead.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, ImageviewActivity.class);
        intent.putExtra("link", url);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageview);
        photoView = findViewById(R.id.zoomablePhoto);

        Intent receivedIntent = getIntent();
        if (receivedIntent != null) {
            if (receivedIntent.hasExtra("photo")) {
                try {
                    // If the extra is not a byte array, .length throws here, and the catch falls
                    // through to finish.
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(receivedIntent.getByteArrayExtra("photo"), 0, receivedIntent.getByteArrayExtra("photo").length);
                    photoView.setImageBitmap(bitmap);
                    return;
                } catch (Exception e) {
                    // ignore
                }
            } else if (receivedIntent.hasExtra("link")) {
                try {
                    final String link = receivedIntent.getStringExtra("link");
                    ImageLoader.loadImage(this, link, photoView, new FallbackImageCallback(new ImageLoader.ImageCallback() {
                        @Override
                        public void onResult(final boolean success) {
                            if (!success) {
                                ImageviewActivity.this.finish();
                            }
                        }
                    }, this, link, photoView));

                    // Returning keeps the screen open while the image loads; the callback closes
                    // it only if loading fails.
                    return;
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        finish();
    }
}
