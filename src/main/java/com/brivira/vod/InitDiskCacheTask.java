/*
 * Creates the activity's DiskImageCache on a background thread, then clears isDiskCacheBusy and
 * wakes threads waiting on app.lock.
 */
package com.brivira.vod;

import android.os.AsyncTask;

class InitDiskCacheTask extends AsyncTask<Void, Void, Void> {
	final VodActivity app;
	
	InitDiskCacheTask(final VodActivity vodActivity) {
		app = vodActivity;
	}

	protected Void initCache(final Void... params) {
		// The cache assignment, the flag change and notifyAll all happen under the lock, so a
		// thread woken from app.lock.wait sees the new cache.
		synchronized (app.lock) {
			try {
				app.diskCache = new DiskImageCache(app, app);
				app.isDiskCacheBusy = false;
				app.lock.notifyAll();
				app.logEvent(app.logger.logCache, app.logger.cacheTag, "InitDiskCacheTask - Done - " + app.diskCache.diskCache.size() / 1024 / 1024 + "MB / " + app.diskCache.diskCache.getMaxSize() / 1024 / 1024 + "MB");
			} catch (Exception e) {
				// If open failed inside DiskImageCache, diskCache.diskCache is null and the log
				// line above throws. Control lands here after isDiskCacheBusy is already false,
				// and disk caching is turned off.
				app.isDiskCacheEnabled = false;
				app.logEvent(app.logger.logException, app.logger.exceptionTag, "InitDiskCacheTask - doInBackground - \ne = " + e);
			}
		}
		return null;
	}
	
	@Override
	protected Void doInBackground(final Void... params) {
		return initCache(params);
	}
}
