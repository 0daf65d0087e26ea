/*
 * Forwards playback completion to the listener that the player held before, but only while this
 * delegate is enabled. It then reports event 500 to the owning VideoViewProxy, whether or not the
 * delegate is enabled.
 */
package com.c.a.videoview;

import android.media.MediaPlayer;

import com.c.a.util.Logger;
import com.c.a.videoview.listeners.CompletionDelegate;

class OnCompletionProxy extends CompletionDelegate {

    final VideoViewProxy owner;

    OnCompletionProxy(VideoViewProxy owner, Object video_view) {
        super(video_view);
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Logger.logDebug("VideoViewProxy onCompletion");
        super.onCompletion(mp);
        owner.dispatchEvent(500);
    }
}
