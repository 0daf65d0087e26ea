/*
 * Stand-in for Google Play services' GoogleApiClient.OnConnectionFailedListener (not served on
 * Maven Central), under the name the app implements: com.google.android.gms.common.api.t.
 */
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public interface t {
	/** onConnectionFailed. */
	void a(ConnectionResult result);
}
