/*
 * Wraps the prepared listener read by reflection from mOnPreparedListener and forwards to it while
 * enabled. It can also apply one pending seek when preparation completes.
 */
package com.c.a.videoview.listeners;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;

public class PreparedDelegate extends ReflectiveListenerBase implements OnPreparedListener {

    private OnPreparedListener originalPreparedListener;

    private boolean seekPending = false;
    private int seekPosition = 0;

    public PreparedDelegate(Object video_view) {
        this.originalPreparedListener = (OnPreparedListener) getListenerField(video_view, "mOnPreparedListener");
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (originalPreparedListener != null && isEnabled()) {
            originalPreparedListener.onPrepared(mp);
        }

        // Perform a pending seek, starting playback first if it is not
        // already playing.
        if (seekPending) {
            // The seek runs even when the delegate is disabled, and only after the original
            // listener has run.
            if (mp.isPlaying()) {
                mp.seekTo(seekPosition);
            } else {
                mp.start();
                mp.seekTo(seekPosition);
            }
            // Cleared after one use, so a later prepare does not seek again unless
            // setSeekPending(true) is called anew.
            seekPending = false;
        }
    }

    /**
     * Pending flag and position are set independently; for example, setSeekPosition(30000)
     * followed by setSeekPending(true) seeks to 30 seconds on the next prepare, since seekTo takes
     * milliseconds.
     */
    public void setSeekPending(boolean seekPending) {
        this.seekPending = seekPending;
    }

    public void setSeekPosition(int seekPosition) {
        this.seekPosition = seekPosition;
    }
}
