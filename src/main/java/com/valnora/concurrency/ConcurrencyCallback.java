/*
 * Called by CPingTask on the UI thread when the server reports concurrency exceeded.
 */
package com.valnora.concurrency;

public interface ConcurrencyCallback {
	public void onConcurrencyExceeded();
}
