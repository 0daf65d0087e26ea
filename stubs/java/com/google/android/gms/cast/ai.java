/*
 * Stand-in for Google Cast's RemoteMediaPlayer.MediaChannelResult (play-services-cast is not served
 * on Maven Central), under the name the app calls: com.google.android.gms.cast.ai.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;

public class ai {
	private final Status status;

	ai(Status status) {
		this.status = status;
	}

	/** getStatus. */
	public Status a() {
		return status;
	}
}
