/*
 * Wraps an ImageCallback so that a failed first load gets one retry. Success is passed straight
 * on. Failure starts ImageLoader.loadImageDirect with the stored context, URL and view, and its
 * result goes to the wrapped callback. The caller therefore hears once, with the final outcome
 * rather than the first failure.
 */
package app.network;

import android.content.Context;
import android.widget.ImageView;

import app.network.ImageLoader.ImageCallback;

public class FallbackImageCallback implements ImageLoader.ImageCallback {
    public final ImageCallback callback;
    public final Context context;
    public final String imageUrl;
    public final ImageView imageView;
    
    public FallbackImageCallback(ImageCallback callback, Context context, String imageUrl, ImageView imageView) {
        this.callback = callback;
        this.context = context;
        this.imageUrl = imageUrl;
        this.imageView = imageView;
    }
    
    @Override
    public void onResult(boolean success) {
        if (success) {
            callback.onResult(true); // موفق - callback رو فراخوانی کن
        } else {
            // ناموفق - تصویر مستقیم رو امتحان کن
            ImageLoader.loadImageDirect(context, imageUrl, imageView, new ImageCallback() {
                @Override
                public void onResult(boolean success) {
                    callback.onResult(success); // نتیجه نهایی رو برگردان
                }
            });
        }
    }
}
