/*
 * Feeds image views with bitmaps that are decoded on a two-thread pool and delivered on the main
 * thread. loadImage first tries the optional cache and records the requested path for each view.
 * On a miss it queues a decode, which waits while setPauseWork(true) holds and then posts its
 * result back. The result is shown only if the view still wants that path. addImageCache must be
 * called before loads that pass useCache, or nothing is cached.
 */
package com.selberia.paperless.thumbnail.file.cache;

import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads thumbnail image files into image views off the main thread, scaled down to about the
 * image size, through an optional memory cache. While work is paused (during a fling) no new file
 * is decoded.
 */
public class ImageFetcher {

    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The latest path asked for each view; an older load that finishes later is dropped. */
    private final Map<ImageView, String> requests = Collections.synchronizedMap(new WeakHashMap<>());
    private final Object pauseLock = new Object();
    private boolean pauseWork;
    private int imageWidth;
    private int imageHeight;
    private ImageCache imageCache;

    public ImageFetcher(Context context, int imageWidth, int imageHeight) {
        setImageSize(imageWidth, imageHeight);
    }

    public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams cacheParams) {
        imageCache = new ImageCache(cacheParams);
    }

    public void setImageSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
    }

    public void setPauseWork(boolean pause) {
        synchronized (pauseLock) {
            pauseWork = pause;
            if (!pause) {
                pauseLock.notifyAll();
            }
        }
    }

    public void clearCacheInternal() {
        if (imageCache != null) {
            imageCache.clearCache();
        }
    }

    /**
     * @param useCache take the bitmap from, and keep it in, the memory cache
     */
    public void loadImage(final String path, final ImageView imageView, final boolean useCache) {
        if (path == null || imageView == null) {
            return;
        }
        // Without a cache, either because none was added or because useCache is false, every call
        // decodes the file again.
        final ImageCache cache = useCache ? imageCache : null;
        Bitmap cached = cache == null ? null : cache.getBitmap(path);
        // The path is recorded even on a cache hit. A slower decode already queued for this view
        // with another path is then dropped when it arrives.
        requests.put(imageView, path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // Clears the old image so a reused view does not show the previous page while the decode
        // runs.
        imageView.setImageDrawable(null);
        // The size is captured now, so a later setImageSize does not change work that is already
        // queued.
        final int width = imageWidth;
        final int height = imageHeight;
        executor.execute(() -> {
            waitWhilePaused();
            final Bitmap bitmap = decode(path, width, height);
            if (bitmap != null && cache != null) {
                cache.addBitmap(path, bitmap);
            }
            mainHandler.post(() -> {
                // The result is applied on the main thread and only when this view's latest
                // request is still this path. A failed decode sets a null bitmap.
                if (path.equals(requests.get(imageView))) {
                    imageView.setImageBitmap(bitmap);
                }
            });
        });
    }

    private void waitWhilePaused() {
        synchronized (pauseLock) {
            while (pauseWork) {
                try {
                    pauseLock.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /** Decodes with the largest power-of-two sample size that keeps both sides at least the asked size. */
    static Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the dimensions into outWidth and outHeight and allocates no
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // For example, a 2000×1500 file asked at 400×300: sample 2 gives 1000×750 and sample 4
        // gives 500×375, both still large enough, while 8 would give 250 wide, so 4 is used. A
        // zero or negative asked size keeps the sample at 1.
        while (width > 0 && height > 0
                && options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
