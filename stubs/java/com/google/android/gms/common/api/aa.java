/*
 * Stand-in for Google Play services' ResultCallback (not served on Maven Central), under the name
 * the app implements: com.google.android.gms.common.api.aa.
 */
package com.google.android.gms.common.api;

public interface aa<R> {
	/** onResult. */
	void a(R result);
}
