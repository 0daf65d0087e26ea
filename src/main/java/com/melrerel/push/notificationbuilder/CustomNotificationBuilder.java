package com.melrerel.push.notificationbuilder;

import android.net.Uri;

/**
 * The host app's own notification layout: a layout with subject and message text views, and
 * optionally an icon view with its drawable, a status bar icon, a sound and a priority. -1 leaves a
 * resource unset.
 */
public class CustomNotificationBuilder {

	public int layout = -1;
	public int layoutSubjectId = -1;
	public int layoutMessageId = -1;
	public int layoutIconId = -1;
	public int layoutIconDrawableId = -1;
	public int statusBarIconDrawableId = -1;
	public Uri soundUri;
	public int pushPriority;
}
