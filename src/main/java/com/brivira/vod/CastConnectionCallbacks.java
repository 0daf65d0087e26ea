package com.brivira.vod;

import android.os.Bundle;

import com.google.android.gms.cast.a;

/**
 * Callbacks for the Google API client connection; once connected, the receiver application is launched.
 */
class CastConnectionCallbacks implements com.google.android.gms.common.api.r {
	final VodActivity app;

	CastConnectionCallbacks(final VodActivity vodActivity) {
		app = vodActivity;
	}
	
	/**
	 * After a suspension castActive is true, so the next connection only clears the flag and does
	 * not launch the receiver again. Launch failures are logged, not rethrown.
	 */
	@Override
	public void a(Bundle connectionHint) {
		if (app.castActive) app.castActive = false;
		else try {
			a.b.a( app.apiClient, app.castApplicationId, false ).a( new CastLaunchCallback( this ) );
		} catch (Exception e) {
			app.logEvent(app.logger.logException, app.logger.exceptionTag, "ConnectionCallbacks - Failed to launch application - \ne = " + e);
		}
	}
	
	/**
	 * Flags the suspension so that the next connection does not launch the application again.
	 */
	@Override
	public void a(final int cause) {
		app.castActive = true;
		app.logEvent(app.logger.logChromecast, app.logger.chromecastTag, "onConnectionSuspended - cause = " + cause);
	}
}
