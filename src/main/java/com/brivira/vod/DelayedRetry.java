/*
 * Runnable for app.uiHandler that retries app.acquireRights and reposts itself with a counter one
 * higher.
 */
package com.brivira.vod;

// Repeats the check a minute later while fewer than three attempts were made
class DelayedRetry implements Runnable {
	final VodActivity app;
	String primaryUrl;
	String secondaryUrl;
	int attempts;

	DelayedRetry(final VodActivity vodActivity, final String primaryUrl, final String secondaryUrl, final int attempts) {
		app = vodActivity;
		this.primaryUrl = primaryUrl;
		this.secondaryUrl = secondaryUrl;
		this.attempts = attempts;
	}

	@Override
	public void run() {
		// Stops once the activity is inactive or acquireRights succeeds. Attempts step 0, 1, 2, 3;
		// the run at 3 still calls acquireRights but posts nothing. Reposted runs rebuild both
		// URLs from app state instead of reusing these fields.
		if (app.activityActive && !app.acquireRights(primaryUrl, secondaryUrl, false) && attempts < 3) app.uiHandler.postDelayed(new DelayedRetry(app, app.downloadDir + app.downloadFileName, app.playbackInfo.vodUrlDownload, attempts + 1), 60 * 1000);
	}
}
