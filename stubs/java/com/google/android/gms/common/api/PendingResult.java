/*
 * Stand-in for Google Play services' PendingResult (not served on Maven Central): the result of a
 * Cast call, handed to its callback on the main thread.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R> {
	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	/** setResultCallback. */
	public void a(final aa<R> callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.a(result);
			}
		});
	}
}
