package com.brivira.library;

/**
 * Told by C_VideoView when the user pauses playback and when a paused video plays again.
 */
public interface PlayPauseListener {
	void onPlay();

	void onPause();
}
