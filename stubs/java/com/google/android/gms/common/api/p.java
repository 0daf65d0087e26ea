/*
 * Stand-in for Google Play services' GoogleApiClient (not served on Maven Central), under the name
 * the app calls: com.google.android.gms.common.api.p. It connects to the stand-in Cast device named
 * in the Cast options (com.google.android.gms.cast.i) and tells its callbacks on the main thread.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public class p {
	private final com.google.android.gms.cast.i castOptions;
	private final r connectionCallbacks;
	private final t connectionFailedListener;
	private boolean connecting;
	private boolean connected;

	p(com.google.android.gms.cast.i castOptions, r connectionCallbacks, t connectionFailedListener) {
		this.castOptions = castOptions;
		this.connectionCallbacks = connectionCallbacks;
		this.connectionFailedListener = connectionFailedListener;
	}

	/** connect. */
	public void b() {
		if (connected || connecting) return;
		connecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!connecting) return;
				connecting = false;
				if (castOptions != null && castOptions.device() != null) {
					connected = true;
					if (connectionCallbacks != null) connectionCallbacks.a(null);
				} else if (connectionFailedListener != null) {
					connectionFailedListener.a(new ConnectionResult(ConnectionResult.NETWORK_ERROR));
				}
			}
		});
	}

	/** disconnect. */
	public void c() {
		connecting = false;
		connected = false;
	}

	/** isConnected. */
	public boolean d() {
		return connected;
	}

	/** isConnecting. */
	public boolean e() {
		return connecting;
	}

	/** Stand-in only: the Cast options that the client was built with (null without Cast). */
	public com.google.android.gms.cast.i castOptions() {
		return castOptions;
	}
}
