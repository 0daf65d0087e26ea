/*
 * Holds bitmaps in memory under string keys, evicting the least recently used ones once their
 * total size passes the limit given to the constructor.
 */
package com.brivira.vod;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapCache extends LruCache<String, Bitmap> {

    final VodActivity playerActivity;

    BitmapCache(VodActivity playerActivity, int maxSize) {
        super(maxSize);
        this.playerActivity = playerActivity;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Entries are weighed in kilobytes, so maxSize must also be in kilobytes.
        return sizeInKb(key, value);
    }

    protected int sizeInKb(final String key, final Bitmap bitmap) {
        // Integer division rounds down: a 1,000,000-byte bitmap counts as 976, and one under 1024
        // bytes counts as 0.
        return bitmap.getByteCount() / 1024;
    }
}
