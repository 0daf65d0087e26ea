/*
 * Receives the launch result passed in by CastConnectionCallbacks. When result.a().e() is true, it
 * copies result.d() into the activity's castSessionId, logs four values from the result and then
 * calls castSetup; otherwise only castTeardown runs.
 */
package com.brivira.vod;

import com.google.android.gms.cast.ApplicationMetadata;

class CastLaunchCallback implements com.google.android.gms.common.api.aa<com.google.android.gms.cast.c> {
	final CastConnectionCallbacks callback;
	
	CastLaunchCallback(final CastConnectionCallbacks callback) {
		this.callback = callback; 
	}

	/** Result will>> applicationmetadata, sessionId, applicationStatus, wasLaunched(bool) **/
	@Override
	public void a( com.google.android.gms.cast.c result ) {
		if ( result.a().e() ) {
			final ApplicationMetadata applicationMetaData = result.b();
			callback.app.castSessionId = result.d();
			final String applicationStatus = result.c();
			final boolean wasLaunched = result.e();
			callback.app.logEvent(callback.app.logger.logChromecast, callback.app.logger.chromecastTag, "application name: " + applicationMetaData.c()
								+ ", status: " + applicationStatus
								+ ", sessionId: " + callback.app.castSessionId
								+ ", wasLaunched: " + wasLaunched);

			// Called after castSessionId is assigned, so the new session id is already stored when
			// it runs.
			callback.app.castSetup();
		} else callback.app.castTeardown();
	}
}
