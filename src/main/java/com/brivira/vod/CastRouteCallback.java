package com.brivira.vod;

import com.google.android.gms.cast.CastDevice;

class CastRouteCallback extends android.support.v7.c.t{
	
	final VodActivity owner;
	
	CastRouteCallback(VodActivity owner) {
		this.owner = owner;
	}

	// Route selected: take the cast device from the route and connect to it
	@Override
	public void d(android.support.v7.c.r router,android.support.v7.c.ae info) {
		owner.castDevice = CastDevice.b(info.n());
		// The route id is used only in the log line.
		String strRouteId = info.a();
		owner.castDeviceName = info.b();
		owner.castConnect();
		owner.logEvent(owner.logger.logChromecast,"ChromeCast","onRouteSelected Done - " + strRouteId);
	}

	// Route unselected: tear down the cast session
	@Override
	public void e(android.support.v7.c.r router,android.support.v7.c.ae info) {
		// Teardown runs while castDevice is still set; it and isCasting are cleared only
		// afterwards.
		owner.castTeardown();
		owner.castDevice = null;
		owner.isCasting = false;
		owner.logEvent(owner.logger.logChromecast,"ChromeCast","onRouteUnselected Done");
	}
}
