package app.network;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Dispatcher;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import imaging.CacheStats;
import imaging.ImageDownloader;
import imaging.LoadCallback;
import imaging.LoaderExecutor;
import imaging.MemoryCache;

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
            ImageDownloader downloader = new ImageDownloader(applicationContext);
            MemoryCache cache = new MemoryCache(applicationContext);
            LoaderExecutor executorService = new LoaderExecutor();
            Picasso.RequestTransformer listener = Picasso.RequestTransformer.IDENTITY;
            CacheStats cacheWrapper = new CacheStats(cache);
            Dispatcher dispatcher = new Dispatcher(applicationContext, executorService, Picasso.HANDLER, downloader, cache, cacheWrapper);
            Picasso picasso = new Picasso(applicationContext, dispatcher, cache, null, listener, null, cacheWrapper, null, false, false);
            
            // Another thread may have installed an instance between the check and this point; that
            // case throws instead of replacing it.
            synchronized (Picasso.class) {
                if (Picasso.singleton != null) {
                    throw new IllegalStateException("Singleton instance already exists.");
                }
                Picasso.singleton = picasso;
            }
        }

        // Runs on both paths, so m is set even on an instance built elsewhere.
        Picasso.get().m = true;
        return Picasso.get();
    }
    
    /**
     * Tries loadImage first and, only on failure, retries once without the b(3) call; the final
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
     * If getPicasso or load throws, the exception is swallowed and callback is never called.
     */
    public static void loadImage(Context context, String imageUrl, ImageView imageView, ImageCallback callback) {
        try {
            RequestCreator request = getPicasso(context).load(imageUrl);
            request.b(3);
            request.into(imageView, new LoadCallback() {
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
            // خطای بارگذاری نادیده گرفته می‌شود
        }
    }
    
    /**
     * Same as loadImage but without request.b(3); exceptions are likewise swallowed without
     * calling callback.
     */
    public static void loadImageDirect(Context context, String imageUrl, ImageView imageView, ImageCallback callback) {
        try {
            getPicasso(context).load(imageUrl)
                    .into(imageView, new LoadCallback() {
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
            // خطای بارگذاری نادیده گرفته می‌شود
        }
    }

}
