/*
 * Passes a player error to the previously installed error listener, then reports event 100 with
 * the error's what code to the owning VideoViewProxy. The original listener's return value is
 * ignored.
 */
package com.c.a.videoview;

import android.media.MediaPlayer;

import com.c.a.videoview.listeners.ErrorDelegate;

class OnErrorProxy extends ErrorDelegate {

    final VideoViewProxy owner;

    OnErrorProxy(VideoViewProxy owner, Object video_view) {
        super(video_view);
        this.owner = owner;
    }

    @Override
    public boolean onError(MediaPlayer mp, final int what, final int extra) {
        super.onError(mp, what, extra);
        owner.dispatchEvent(100, what);
        // returns true to make onCompletion not called
        return true;
    }
}
