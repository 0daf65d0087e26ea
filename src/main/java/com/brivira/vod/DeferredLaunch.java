package com.brivira.vod;

class DeferredLaunch implements Runnable {
	final VodActivity app;
	String path;

	DeferredLaunch(final VodActivity vodActivity, final String path) {
		app = vodActivity;
		this.path = path;
	}

	@Override
	public void run() {
		// Does nothing once activityActive is false. path is passed as the only string argument.
		if (app.activityActive) app.executeTaskWithStrings(new CheckStatusTask(app), new String[]{path});
	}
}
