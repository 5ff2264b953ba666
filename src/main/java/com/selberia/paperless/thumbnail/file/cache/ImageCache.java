/*
 * Keeps decoded bitmaps in an LruCache keyed by file path. Both the capacity and the entry sizes
 * are counted in kilobytes, so the two units agree. ImageFetcher reads and fills the cache through
 * the package-private methods.
 */
package com.selberia.paperless.thumbnail.file.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of decoded thumbnail bitmaps by file path, sized as a share of the app's memory.
 * The page images are files already, so nothing is written to disk.
 */
public class ImageCache {

    private final LruCache<String, Bitmap> memoryCache;

    protected ImageCache(ImageCacheParams params) {
        // For example, a 256 MB heap limit gives 262144 KB × 0.1 = 26214 KB. The floor of 1 keeps
        // LruCache from getting a zero size, which it rejects.
        int sizeKb = Math.max(1, (int) (Runtime.getRuntime().maxMemory() / 1024 * params.memCacheSizePercent));
        memoryCache = new LruCache<String, Bitmap>(sizeKb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Bitmaps under 1 KB still count as 1, so they use up capacity.
                return Math.max(1, bitmap.getByteCount() / 1024);
            }
        };
    }

    Bitmap getBitmap(String path) {
        return memoryCache.get(path);
    }

    void addBitmap(String path, Bitmap bitmap) {
        memoryCache.put(path, bitmap);
    }

    void clearCache() {
        memoryCache.evictAll();
    }

    public static class ImageCacheParams {
        private float memCacheSizePercent = 0.1f;

        /**
         * @param context           the caller's context
         * @param uniqueName        names this cache; it is kept in memory only
         */
        public ImageCacheParams(Context context, String uniqueName) {
        }

        /**
         * @param percent share of the app's maximum memory
         */
        public void setMemCacheSizePercent(float percent) {
            memCacheSizePercent = percent;
        }
    }
}
