package com.brivira.vod;

/**
 * Playback state: label and url start null, and position, duration and bufferedPosition start at
 * 0.
 */
class PlaybackInfo {
	final VodActivity app;
	String label;
	int position;
	int duration;
	String url;
	int bufferedPosition;
	int width;
	int height;
	int bitrate;

	PlaybackInfo(final VodActivity vodActivity) {
		app = vodActivity;
		label = null;
		position = 0;
		duration = 0;
		url = null;
		bufferedPosition = 0;
		width = width;
		height = height;
		bitrate = bitrate;
	}
}
