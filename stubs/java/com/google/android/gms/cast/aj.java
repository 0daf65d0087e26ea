/*
 * Stand-in for Google Cast's RemoteMediaPlayer.OnStatusUpdatedListener (play-services-cast is not
 * served on Maven Central), under the name the app implements: com.google.android.gms.cast.aj.
 */
package com.google.android.gms.cast;

public interface aj {
	/** onStatusUpdated. */
	void a();
}
