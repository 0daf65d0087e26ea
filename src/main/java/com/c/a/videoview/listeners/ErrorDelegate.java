/*
 * Stands in for an error listener whose predecessor is read by reflection from mOnErrorListener
 * and called while enabled. When the delegate is disabled or no listener was found, it returns
 * true, marking the error as handled.
 */
package com.c.a.videoview.listeners;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;

public class ErrorDelegate extends ReflectiveListenerBase implements
        OnErrorListener {

    private OnErrorListener originalErrorListener;

    public ErrorDelegate(Object video_view) {
        this.originalErrorListener = (OnErrorListener) getListenerField(
                video_view, "mOnErrorListener");
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return originalErrorListener != null && isEnabled() ? originalErrorListener.onError(
                mp, what, extra) : true;
    }

}
