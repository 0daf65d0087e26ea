package com.melrerel.asyncs.optout;

/**
 * Result of an asynchronous opt-out call, delivered on the UI thread.
 */
public interface OptOutCallback {

	void GetOptOutResult(String name, Boolean result);
}
