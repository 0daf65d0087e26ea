/*
 * Stand-in for Google Play services' GoogleApiClient.Builder (not served on Maven Central), under
 * the name the app calls: com.google.android.gms.common.api.q. Only the Cast API is served.
 */
package com.google.android.gms.common.api;

import android.content.Context;

public class q {
	private com.google.android.gms.cast.i castOptions;
	private r connectionCallbacks;
	private t connectionFailedListener;

	public q(Context context) {
	}

	/** addApi(Cast.API, options). */
	public q a(com.google.android.gms.cast.a api, com.google.android.gms.cast.i options) {
		castOptions = options;
		return this;
	}

	/** addConnectionCallbacks. */
	public q a(r callbacks) {
		connectionCallbacks = callbacks;
		return this;
	}

	/** addOnConnectionFailedListener. */
	public q a(t listener) {
		connectionFailedListener = listener;
		return this;
	}

	/** build. */
	public p b() {
		return new p(castOptions, connectionCallbacks, connectionFailedListener);
	}
}
