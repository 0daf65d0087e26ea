/*
 * Stand-in for Google Play services' ConnectionResult (play-services-base's Cast parts are not
 * served on Maven Central): why a GoogleApiClient (common.api.p) could not connect.
 */
package com.google.android.gms.common;

public class ConnectionResult {
	/** The client had no Cast device to connect to. */
	public static final int NETWORK_ERROR = 7;

	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}

	/** getErrorCode. */
	public int c() {
		return errorCode;
	}
}
