/*
 * Reads the existing info listener from mOnInfoListener by reflection and forwards info events to
 * it while enabled. Otherwise, or when there was none, it returns true.
 */
package com.c.a.videoview.listeners;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnInfoListener;

public class InfoDelegate extends ReflectiveListenerBase implements OnInfoListener {

    private OnInfoListener originalInfoListener;

    public InfoDelegate(Object video_view) {
        this.originalInfoListener = (OnInfoListener) getListenerField(video_view, "mOnInfoListener");
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return originalInfoListener != null && isEnabled() ? originalInfoListener.onInfo(mp, what, extra) : true;
    }
}
