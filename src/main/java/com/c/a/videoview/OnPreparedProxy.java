/*
 * When the player is prepared, runs the previous prepared listener. It then installs fresh info
 * and completion delegates on that MediaPlayer through the owner, replacing the owner's earlier
 * ones.
 */
package com.c.a.videoview;

import android.media.MediaPlayer;

import com.c.a.videoview.listeners.PreparedDelegate;

class OnPreparedProxy extends PreparedDelegate {

    final VideoViewProxy owner;

    OnPreparedProxy(VideoViewProxy owner, Object video_view) {
        super(video_view);
        this.owner = owner;
    }

    @Override
    public void onPrepared(final MediaPlayer mp) {
        super.onPrepared(mp);
        owner.attachInfoListener(mp);
        owner.attachCompletionListener(mp);
    }
}
