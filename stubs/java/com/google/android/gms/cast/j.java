/*
 * Stand-in for Google Cast's Cast.CastOptions.Builder (play-services-cast is not served on Maven
 * Central), under the name the app calls: com.google.android.gms.cast.j.
 */
package com.google.android.gms.cast;

public class j {
	private final CastDevice device;
	private final k listener;

	j(CastDevice device, k listener) {
		this.device = device;
		this.listener = listener;
	}

	/** build. */
	public i a() {
		return new i(device, listener);
	}
}
