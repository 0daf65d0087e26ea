/*
 * Stand-in for Google Play services' Status (not served on Maven Central): whether a Cast call
 * (common.api.PendingResult) succeeded.
 */
package com.google.android.gms.common.api;

public class Status {
	public static final int SUCCESS = 0;
	/** The call needs a connected client with a running receiver application. */
	public static final int NOT_CONNECTED = 1;

	private final int statusCode;

	public Status(int statusCode) {
		this.statusCode = statusCode;
	}

	/** isSuccess. */
	public boolean e() {
		return statusCode == SUCCESS;
	}

	/** getStatusCode. */
	public int f() {
		return statusCode;
	}
}
