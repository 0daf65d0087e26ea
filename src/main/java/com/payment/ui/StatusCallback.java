package com.payment.ui;

/**
 * Has a single abstract method, so a lambda can implement it.
 */
public interface StatusCallback {

	// Reports a status code together with a message
	void onStatus (int status, String message);
}
