/*
 * Background task that takes three strings: a cache key, a URL and "true" to allow disk caching.
 * Online, it tries the disk cache and then the network; offline, it reads the URL as a file name
 * in app storage. A loaded bitmap is first published to the UI thread through onProgressUpdate and
 * showImage, then handed to app.cacheBitmap together with its source.
 */
package com.brivira.vod;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

class ImageLoadTask extends AsyncTask<String, Void, Void> {
	final VodActivity app;
	private final String tag = "";
	private Bitmap bitmap = null;
	private final WeakReference<ImageView> imageViewRef;
	
	public ImageLoadTask(final VodActivity app, final ImageView imageView) {
		this.app = app;
		imageViewRef = new WeakReference<ImageView>(imageView);
	}
	
	protected Void loadImage(final String... parameters) {
		boolean fromNetwork = true;
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
		final String key = parameters[0];
		final String url = parameters[1];
		boolean isDiskCachingEnabled = false;
		// Only the exact string "true" enables caching. All three parameters are read before the
		// try, so fewer than three makes the task throw.
		if (parameters[2].equals("true")) isDiskCachingEnabled = true;
		try {
			if (!app.offlineMode) {
				// then try to get image from disk cache
				if (app.isDiskCacheEnabled && isDiskCachingEnabled) bitmap = app.getBitmapFromDiskCache(key);
				// finally try to get image from network
				if (bitmap == null) {
					final InputStream in = new URL(url).openStream();
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
					app.logEvent(app.logger.logImagesFromNetwork, app.logger.imagesFromNetworkTag, key);
				} else {
					app.logEvent(app.logger.logImagesFromDisk, app.logger.imagesFromDiskTag, key);
					fromNetwork = false;
				}
			} else try {
				final FileInputStream is = app.openFileInput(url);
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
				fromNetwork = false;
			} catch (FileNotFoundException e) {
				app.logEvent(app.logger.logException, app.logger.exceptionTag, "BitmapWorkerTask FAILED - " + url + " does not exist");
				fromNetwork = false;
			} catch (Exception e) {
				app.logEvent(app.logger.logException, app.logger.exceptionTag, "BitmapWorkerTask - " + url + "\ne = " + e);
				fromNetwork = false;
			}
			if (bitmap != null) {
				// Publishing before caching lets the image appear before the disk write finishes.
				if (imageViewRef != null) publishProgress();
				if (isDiskCachingEnabled) app.cacheBitmap(key, bitmap, fromNetwork);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected Void doInBackground(final String... params) {
		return loadImage(params);
	}

	@Override
	protected void onProgressUpdate(final Void... progress) {
		showImage(progress);
	}
	
	protected void showImage(final Void... params) {
		// Nothing is shown once the activity is inactive or the task is cancelled. The bitmap is
		// applied only when the weakly held view still exists and getImageLoadTask returns this
		// same task.
		if (app.activityActive && !isCancelled()) {
			final ImageView iv = imageViewRef.get();
			final ImageLoadTask imageLoadTask = VodActivity.getImageLoadTask(iv);
			if (this == imageLoadTask && iv != null) iv.setImageBitmap(bitmap);
		}
	}
}
