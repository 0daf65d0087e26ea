/*
 * Reports playback events from an Android VideoView by swapping its listeners for delegates that
 * first call the listener they replaced and then notify this proxy. Prepared and error delegates
 * go on the view at construction. Info and completion delegates go on each MediaPlayer once it is
 * prepared. The info delegate keeps buffering state in bufferStartTime and buffering, and the
 * delegates report through the inherited dispatchEvent. halt and resume switch every delegate off
 * or on without removing it.
 */
package com.c.a.videoview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.media.MediaPlayer;
import android.os.Build;
import android.widget.VideoView;

import com.c.a.Config;
import com.c.a.PlayerCallback;
import com.c.a.videoview.listeners.CompletionDelegate;
import com.c.a.videoview.listeners.ErrorDelegate;
import com.c.a.videoview.listeners.InfoDelegate;
import com.c.a.videoview.listeners.PreparedDelegate;

/**
 * Wraps the listeners of a VideoView to report playback events.
 */
@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class VideoViewProxy extends StreamerProxy {

    private PreparedDelegate preparedDelegate;
    private InfoDelegate infoDelegate;
    private ErrorDelegate errorDelegate;
    private CompletionDelegate completionDelegate;
    /**
     * Wall-clock ms when buffering began, written by the info delegate and compared there with
     * lastSeekTime.
     */
    long bufferStartTime;
    /**
     * Set at a buffering start and cleared when that stall is reported.
     */
    boolean buffering = false;

    public VideoViewProxy(VideoView v, PlayerCallback cb) {
        super(v);
        // Each delegate copies the view's current listener when it is created, so only listeners
        // already set on the view are forwarded.
        attachPreparedListener(v);
        attachErrorListener(v);
        super.setCallback(cb);
    }

    @Override
    public String getName() {
        return "VideoView";
    }

    @Override
    public int getPosition() {
        // Any exception from the view is swallowed, and the position is then reported as 0.
        int p = 0;
        try {
            p = ((VideoView) player).getCurrentPosition();
        } catch (Exception e) {
            if (Config.debug) {
                e.printStackTrace();
            }
        }
        return p;
    }

    @Override
    public boolean isPlaying2() {
        // Reports false if the view throws.
        boolean p = false;
        try {
            p = ((VideoView) player).isPlaying();
        } catch (Exception e) {
            if (Config.debug) {
                e.printStackTrace();
            }
        }
        return p;
    }

    private void attachPreparedListener(final VideoView v) {
        preparedDelegate = new OnPreparedProxy(this, v);
        v.setOnPreparedListener(preparedDelegate);
    }

    void attachInfoListener(final MediaPlayer mp) {
        // Replaces the field with a delegate for the latest prepared MediaPlayer, so halt and
        // resume then affect only that one.
        infoDelegate = new OnInfoProxy(this, mp);
        mp.setOnInfoListener(infoDelegate);
    }

    final void attachCompletionListener(final MediaPlayer mp) {
        completionDelegate = new OnCompletionProxy(this, mp);
        mp.setOnCompletionListener(completionDelegate);
    }

    /**
     * Accepts a VideoView or a MediaPlayer; any other object still replaces errorDelegate but
     * attaches nothing. It runs on the view only: the view's own error listener on each MediaPlayer
     * calls the view's, so one delegate reports each error once and stays disabled while balancing.
     */
    void attachErrorListener(final Object player) {
        errorDelegate = new OnErrorProxy(this, player);
        if (player instanceof VideoView) {
            ((VideoView) player).setOnErrorListener(errorDelegate);
        } else if (player instanceof MediaPlayer) {
            ((MediaPlayer) player).setOnErrorListener(errorDelegate);
        }
    }

    /**
     * Disables all delegates, then stops and suspends playback of the
     * video view.
     */
    @Override
    @SuppressLint("NewApi")
    public void halt() {
        VideoView v = (VideoView) getPlayer();

        if (preparedDelegate != null) {
            preparedDelegate.setEnabled(false);
        }
        if (infoDelegate != null) {
            infoDelegate.setEnabled(false);
        }
        if (errorDelegate != null) {
            errorDelegate.setEnabled(false);
        }
        if (completionDelegate != null) {
            completionDelegate.setEnabled(false);
        }

        // The delegates are only disabled, not removed, so resume can turn them back on.
        v.stopPlayback();
        v.suspend();
    }

    @Override
    public void resume() {
        if (preparedDelegate != null) {
            preparedDelegate.setEnabled(true);
        }
        if (infoDelegate != null) {
            infoDelegate.setEnabled(true);
        }
        if (errorDelegate != null) {
            errorDelegate.setEnabled(true);
        }
        if (completionDelegate != null) {
            completionDelegate.setEnabled(true);
        }

    }

    @Override
    public void enableErrorListener() {
        if (errorDelegate != null) {
            errorDelegate.setEnabled(true);
        }
    }

    @Override
    public void disableErrorListener() {
        if (errorDelegate != null) {
            errorDelegate.setEnabled(false);
        }
    }
}
