/*
 * Stand-in for Google Cast's MediaInfo (play-services-cast is not served on Maven Central), under
 * the name the app calls: com.google.android.gms.cast.q. Made by its builder, r.
 */
package com.google.android.gms.cast;

public class q {
	final String contentId;
	final String contentType;
	final int streamType;
	final s metadata;

	q(String contentId, String contentType, int streamType, s metadata) {
		this.contentId = contentId;
		this.contentType = contentType;
		this.streamType = streamType;
		this.metadata = metadata;
	}
}
