/*
 * Stand-in for Google Cast's RemoteMediaPlayer.OnMetadataUpdatedListener (play-services-cast is not
 * served on Maven Central), under the name the app implements: com.google.android.gms.cast.am.
 */
package com.google.android.gms.cast;

public interface am {
	/** onMetadataUpdated. */
	void a();
}
