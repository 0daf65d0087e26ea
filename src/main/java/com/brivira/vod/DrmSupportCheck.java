package com.brivira.vod;

// Stores DRM support in the preferences once the check succeeds
class DrmSupportCheck implements Runnable {
	final VodActivity app;
	String mediaKey;

	DrmSupportCheck(final VodActivity vodActivity, final String mediaKey) {
		app = vodActivity;
		this.mediaKey = mediaKey;
	}

	@Override
	public void run() {
		// Only ever writes true, and only while initDone is false, so a failed check leaves any
		// stored value unchanged.
		if (app.activityActive && app.hasDrmRights(mediaKey) && !app.initDone) app.prefs.edit().putBoolean("DRMSupport", true).apply();
	}
}
