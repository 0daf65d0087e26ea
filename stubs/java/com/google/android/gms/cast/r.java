/*
 * Stand-in for Google Cast's MediaInfo.Builder (play-services-cast is not served on Maven Central),
 * under the name the app calls: com.google.android.gms.cast.r.
 */
package com.google.android.gms.cast;

public class r {
	private final String contentId;
	private String contentType;
	private int streamType;
	private s metadata;

	public r(String contentId) {
		this.contentId = contentId;
	}

	/** setContentType. */
	public r a(String contentType) {
		this.contentType = contentType;
		return this;
	}

	/** setStreamType. */
	public r a(int streamType) {
		this.streamType = streamType;
		return this;
	}

	/** setMetadata. */
	public r a(s metadata) {
		this.metadata = metadata;
		return this;
	}

	/** build. */
	public q a() {
		return new q(contentId, contentType, streamType, metadata);
	}
}
