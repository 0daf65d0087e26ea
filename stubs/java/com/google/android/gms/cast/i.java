/*
 * Stand-in for Google Cast's Cast.CastOptions (play-services-cast is not served on Maven Central),
 * under the name the app calls: com.google.android.gms.cast.i. The options name the device to
 * connect to and the listener of its receiver application.
 */
package com.google.android.gms.cast;

public class i {
	final CastDevice device;
	final k listener;

	i(CastDevice device, k listener) {
		this.device = device;
		this.listener = listener;
	}

	/** CastOptions.builder(device, listener). */
	public static j a(CastDevice device, k listener) {
		return new j(device, listener);
	}

	/** Stand-in only: the device, for the GoogleApiClient stand-in (common.api.p). */
	public CastDevice device() {
		return device;
	}
}
