/*
 * Stand-in for Google Cast's MediaMetadata (play-services-cast is not served on Maven Central),
 * under the name the app calls: com.google.android.gms.cast.s.
 */
package com.google.android.gms.cast;

import java.util.HashMap;
import java.util.Map;

public class s {
	final int mediaType;
	final Map<String, String> values = new HashMap<String, String>();

	public s(int mediaType) {
		this.mediaType = mediaType;
	}

	/** putString. */
	public void a(String key, String value) {
		values.put(key, value);
	}
}
