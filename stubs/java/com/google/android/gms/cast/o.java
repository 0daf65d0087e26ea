/*
 * Stand-in for Google Cast's CastMediaControlIntent (play-services-cast is not served on Maven
 * Central), under the name the app calls: com.google.android.gms.cast.o.
 */
package com.google.android.gms.cast;

public class o {
	/** The start of every Cast route category; the stand-in device's route offers all of them. */
	public static final String CATEGORY_PREFIX = "cast/";

	/** categoryForCast(applicationId): the media route category of one receiver application. */
	public static String a(String applicationId) {
		return CATEGORY_PREFIX + applicationId;
	}
}
