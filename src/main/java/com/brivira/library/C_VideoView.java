package com.brivira.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that knows whether it is paused and tells a PlayPauseListener when it is paused and
 * when it plays again after a pause.
 */
public class C_VideoView extends VideoView {
	private PlayPauseListener playPauseListener;
	private boolean paused;

	public C_VideoView(Context context) {
		super(context);
	}

	public C_VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public C_VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPlayPauseListener(PlayPauseListener listener) {
		playPauseListener = listener;
	}

	/** True from pause() until the next start(), stopPlayback() or new video. */
	public boolean isPaused() {
		return paused;
	}

	@Override
	public void start() {
		boolean resumed = paused;
		paused = false;
		super.start();
		if (resumed && playPauseListener != null) playPauseListener.onPlay();
	}

	@Override
	public void pause() {
		boolean wasPaused = paused;
		paused = true;
		super.pause();
		if (!wasPaused && playPauseListener != null) playPauseListener.onPause();
	}

	@Override
	public void stopPlayback() {
		paused = false;
		super.stopPlayback();
	}

	@Override
	public void setVideoURI(android.net.Uri uri) {
		paused = false;
		super.setVideoURI(uri);
	}
}
