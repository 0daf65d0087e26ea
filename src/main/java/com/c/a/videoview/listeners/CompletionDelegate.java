/*
 * Stands in for a view's or player's completion listener. The constructor reads the existing
 * listener out of the private mOnCompletionListener field by reflection. onCompletion forwards to
 * it only while enabled and only when one was found.
 */
package com.c.a.videoview.listeners;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

public class CompletionDelegate extends ReflectiveListenerBase implements
        OnCompletionListener {

    private OnCompletionListener originalCompletionListener;

    public CompletionDelegate(Object video_view) {
        this.originalCompletionListener = (OnCompletionListener) getListenerField(
                video_view, "mOnCompletionListener");
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (originalCompletionListener != null && isEnabled()) {
            originalCompletionListener.onCompletion(mp);
        }
    }
}
