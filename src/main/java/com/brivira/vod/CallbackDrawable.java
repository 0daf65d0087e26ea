/*
 * A bitmap drawable that keeps a weak reference to the ImageLoadTask that produced it, so the
 * drawable does not keep the task alive.
 */
package com.brivira.vod;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class CallbackDrawable extends BitmapDrawable {
    final private WeakReference<ImageLoadTask> callbackRef;
    public CallbackDrawable(Resources res, Bitmap bitmap, ImageLoadTask callback) {
        super(res, bitmap);
        this.callbackRef = new WeakReference<ImageLoadTask>(callback);
    }
    /**
     * Returns null once the task has been garbage-collected, so callers must check for null before
     * using it.
     */
    public ImageLoadTask getCallbackRef() {
       return this.callbackRef.get();
    }
}
