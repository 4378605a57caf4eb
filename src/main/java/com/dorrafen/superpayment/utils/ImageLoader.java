/*
 * Loads local image files by path, with one shared instance holding a memory cache, a two-thread
 * decoder and a main-thread handler. On a cache hit, load returns the bitmap at once and never
 * calls the callback. On a miss it returns null, decodes in the background, caches any bitmap it
 * gets and posts the result to the callback.
 */
package com.dorrafen.superpayment.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads local images by path. load returns a cached bitmap at once; otherwise it decodes on a
 * background thread and hands the bitmap to the callback on the main thread.
 */
public final class ImageLoader {

    public interface LoadCallback {
        void onLoaded(String path, Bitmap bitmap);
    }

    private static ImageLoader instance;

    /**
     * The budget is one eighth of the maximum heap in bytes, and sizeOf charges each bitmap its
     * byte count.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Created lazily under the class lock, so every caller shares one cache and one pool.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public Bitmap load(final String path, final BitmapFactory.Options options, final LoadCallback callback) {
        Bitmap cached = cache.get(path);
        if (cached != null) {
            return cached;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A failed decode is not cached. The callback still runs, with a null bitmap.
                final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                if (bitmap != null) {
                    cache.put(path, bitmap);
                }
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoaded(path, bitmap);
                        }
                    });
                }
            }
        });
        // Null means the image is pending and will arrive through the callback if one was given.
        // The same path requested again before it is cached is decoded again.
        return null;
    }
}
