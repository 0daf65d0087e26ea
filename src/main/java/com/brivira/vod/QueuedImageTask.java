package com.brivira.vod;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

/**
 * Prefetches one image (a category icon) into the memory and disk caches, so that a later
 * loadImage finds it there; no view is bound.
 */
class QueuedImageTask extends AsyncTask<Void, Void, Bitmap> {
	final VodActivity owner;
	final String key;
	final String url;

	QueuedImageTask(VodActivity owner, String key, String url) {
		this.owner = owner;
		this.key = key;
		this.url = url;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		try {
			InputStream stream = new URL(url).openStream();
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(stream);
				owner.logEvent(owner.logger.logImagesFromNetwork, owner.logger.imagesFromNetworkTag, key);
				return bitmap;
			} finally {
				stream.close();
			}
		} catch (Exception e) {
			owner.logEvent(owner.logger.logException, owner.logger.exceptionTag, "QueuedImage - " + url + "\ne = " + e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) owner.cacheBitmap(key, bitmap, true);
	}
}
