package com.brivira.vod;

import com.google.android.gms.common.ConnectionResult;

/** Callback to kick if the attempt to connect to Google Play services fails. **/
class CastConnectionFailedListener implements com.google.android.gms.common.api.t {
	final VodActivity app;

	CastConnectionFailedListener(final VodActivity vodActivity) {
		app = vodActivity;
	}
	
	/**
	 * Cast is torn down before the error code is logged.
	 */
	@Override
	public void a(final ConnectionResult result) {
		app.castTeardown();
		app.logEvent(app.logger.logChromecast, app.logger.chromecastTag, "onConnectionFailed - ErrorCode = " + result.c());
	}
}
