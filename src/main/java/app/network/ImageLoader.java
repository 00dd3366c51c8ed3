package app.network;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * کلاس کمکی برای بارگذاری تصاویر
 */
public class ImageLoader {
    
    /**
     * success is false for any load error, so the caller cannot tell failure kinds apart.
     */
    public interface ImageCallback {
        void onResult(boolean success);
    }
    
    /**
     * Returns the shared Picasso, building and installing one from the application context when
     * get() fails or returns null.
     */
    public static Picasso getPicasso(Context context) {
        try {
            // Throwing here sends the null case down the same setup path as an exception from
            // get().
            if (Picasso.get() == null) {
                throw new IllegalStateException("Picasso was null");
            }
        } catch (Exception e) {
            // اگر Picasso مقداردهی نشده، نمونه را بساز
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            // Only the application context is kept, so no Activity is held by the singleton.
            Context applicationContext = context.getApplicationContext();
            OkHttp3Downloader downloader = new OkHttp3Downloader(applicationContext);
            LruCache cache = new LruCache(applicationContext);
            Picasso.RequestTransformer transformer = Picasso.RequestTransformer.IDENTITY;
            Picasso picasso = new Picasso.Builder(applicationContext).downloader(downloader).memoryCache(cache).requestTransformer(transformer).build();
            
            // Another thread may have installed an instance between the check and this point; that
            // case throws instead of replacing it.
            Picasso.setSingletonInstance(picasso);
        }

        // Runs on both paths, so indicators are enabled even on an instance built elsewhere.
        Picasso.get().setIndicatorsEnabled(true);
        return Picasso.get();
    }
    
    /**
     * Tries loadImage first and, only on failure, retries once without the offline policy; the final
     * result is discarded.
     */
    public static void loadWithFallback(Context context, String imageUrl, ImageView imageView) {
        // ابتدا تصویر را لود کن
        loadImage(context, imageUrl, imageView, new ImageCallback() {
            @Override
            public void onResult(boolean success) {
                if (!success) {
                    // اگر جواب نداد، مستقیم تصویر را لود کن
                    loadImageDirect(context, imageUrl, imageView, new ImageCallback() {
                        @Override
                        public void onResult(boolean success) {
                        }
                    });
                }
            }
        });
    }
    
    /**
     * If getPicasso or load throws, callback is told that the load failed.
     */
    public static void loadImage(Context context, String imageUrl, ImageView imageView, ImageCallback callback) {
        try {
            RequestCreator request = getPicasso(context).load(imageUrl);
            request.networkPolicy(NetworkPolicy.OFFLINE);
            request.into(imageView, new Callback() {
                        @Override
                        public void onError(Exception e) {

                            callback.onResult(false);
                        }
                        
                        @Override
                        public void onSuccess() {

                            callback.onResult(true);
                        }
                    });
        } catch (Exception e) {
            // A load that cannot start counts as a failed one.
            callback.onResult(false);
        }
    }
    
    /**
     * Same as loadImage but without the offline policy; an exception likewise reaches callback as a
     * failure.
     */
    public static void loadImageDirect(Context context, String imageUrl, ImageView imageView, ImageCallback callback) {
        try {
            getPicasso(context).load(imageUrl)
                    .into(imageView, new Callback() {
                        @Override
                        public void onError(Exception e) {
                            
                            callback.onResult(false);
                        }
                        
                        @Override
                        public void onSuccess() {
                            
                            callback.onResult(true);
                        }
                    });
        } catch (Exception e) {
            // A load that cannot start counts as a failed one.
            callback.onResult(false);
        }
    }

}
