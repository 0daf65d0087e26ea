/*
 * Stores bitmaps on disk through DiskLruCache, using one value per key at index 0. The constructor
 * opens the cache in a "thumbnails" folder; putBitmap compresses a bitmap into an entry and
 * commits it, and getBitmap decodes the entry back. If opening throws IOException, the error is
 * logged and diskCache stays null.
 */
package com.brivira.vod;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

class DiskImageCache {
	final VodActivity app;
	DiskLruCache diskCache = null;
	
	DiskImageCache(final VodActivity vodActivity, final Context context) {
		app = vodActivity;
		try {
			// The limit is 150 * 1024 * 1024 = 157,286,400 bytes, and a value count of 1 matches
			// the index 0 used by put and get.
			diskCache = DiskLruCache.open(resolveCacheDir(context), 1, 1, 150 * 1024 * 1024);
		} catch (IOException e) {
			app.logEvent(app.logger.logException, app.logger.exceptionTag, "DiskLruImageCache - \ne = " + e);
		}
	}

	/**
	 * Compresses at quality 100 in app.compressFormat through an 8 KiB buffer. It returns
	 * compress's result, and a failure to close the stream is logged, not thrown.
	 */
	private boolean writeBitmap(final Bitmap bitmap, final DiskLruCache.Editor editor) throws IOException {
		BufferedOutputStream out = null;
		try {
			out = new BufferedOutputStream(editor.newOutputStream(0), 8 * 1024);
			return bitmap.compress(app.compressFormat, 100, out);
		} finally {
			if (out != null) try {
				out.close();
			} catch (IOException e) {
				app.logEvent(app.logger.logException, app.logger.exceptionTag, "writeBitmapToFile - out.close() - \ne = " + e);
			}
		}
	}

	void putBitmap(final String key, final Bitmap bitmap) {
		DiskLruCache.Editor editor = null;
		try {
			editor = diskCache.edit(key);
			// DiskLruCache returns null while another edit on the same key is open, and in that
			// case nothing is written.
			if (editor == null) return;
			// Only a successful compress reaches editor.commit() and diskCache.flush(); otherwise
			// editor.abort() runs, as on IOException.
			if (writeBitmap(bitmap, editor)) {
				editor.commit();
				// Writes the cache journal so the committed entry is recorded on disk.
				diskCache.flush();
				app.logEvent(app.logger.logSystem, app.logger.systemTag, "Disk Cache   = " + app.diskCache.diskCache.size() + " / " + app.diskCache.diskCache.getMaxSize());
			} else editor.abort();
		} catch (IOException e) {
			app.logEvent(app.logger.logException, app.logger.exceptionTag, "DiskLruImageCache-put - \ne = " + e);
			try {
				if (editor != null) editor.abort();
			} catch (IOException e2) {
				app.logEvent(app.logger.logException, app.logger.exceptionTag, "DiskLruImageCache-put - editor.abort() - \ne = " + e2);
			}
		}
	}

	Bitmap getBitmap(final String key) {
		Bitmap bitmap = null;
		DiskLruCache.Snapshot snapshot = null;
		try {
			snapshot = diskCache.get(key);
			// A key that is not in the cache gives a null snapshot, and the method returns null.
			if (snapshot == null) return bitmap;
			final InputStream in = snapshot.getInputStream(0);
			if (in != null) {
				final BufferedInputStream buffIn = new BufferedInputStream(in, 8 * 1024);
				// decodeStream returns null when the stored bytes cannot be decoded, so a null
				// result can mean either a miss or bad data.
				bitmap = BitmapFactory.decodeStream(buffIn);
			}
		} catch (IOException e) {
			app.logEvent(app.logger.logException, app.logger.exceptionTag, "DiskLruImageCache-get - \ne = " + e);
		} finally {
			// Closing the snapshot in finally releases its stream on every path, including a miss
			// that returned early.
			if (snapshot != null) snapshot.close();
		}
		return bitmap;
	}
	
    private File resolveCacheDir(final Context context) {
        String cachePath = null;
        try {
            // External cache is chosen only when storage is mounted and removable. Any exception
            // here, including a null from getExternalCacheDir, is logged, and internal storage is
            // used instead.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) cachePath = app.getExternalCacheDir().getPath();
        } catch (Exception e) {
			app.logEvent(app.logger.logException, app.logger.exceptionTag, "getDiskCacheDir-put - \ne = " + e);
		}
        if (cachePath == null) cachePath = context.getCacheDir().getPath();
        // Gives the chosen cache directory followed by the separator and "thumbnails".
        return new File(cachePath + File.separator + "thumbnails");
    }
}
