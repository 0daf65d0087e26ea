/*
 * Stand-in for Google Cast's Cast.Listener (play-services-cast is not served on Maven Central),
 * under the name the app extends: com.google.android.gms.cast.k. The stand-in tells it when the
 * receiver application starts or stops.
 */
package com.google.android.gms.cast;

public abstract class k {
	/** onApplicationStatusChanged. */
	public void a() {
	}

	/** onVolumeChanged. */
	public void b() {
	}

	/** onApplicationDisconnected. */
	public void a(int statusCode) {
	}
}
