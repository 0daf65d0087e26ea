/*
 * Adapts an android MediaPlayer to StreamerProxy. Position and playing state are read from the
 * player, and the player's callbacks are routed through handler objects that also feed events back
 * into this proxy. The constructor attaches only the prepared and error handlers. Once the player
 * is prepared, PreparedHandler attaches the completion, info and error handlers, replacing the
 * earlier error handler. halt and resume toggle every attached handler through setEnabled, and
 * halt also stops a playing player.
 */
package com.c.a.videoview;

import android.annotation.TargetApi;
import android.media.MediaPlayer;
import android.os.Build;

import com.c.a.Config;
import com.c.a.PlayerCallback;
import com.c.a.videoview.listeners.CompletionDelegate;
import com.c.a.videoview.listeners.ErrorDelegate;
import com.c.a.videoview.listeners.InfoDelegate;
import com.c.a.videoview.listeners.PreparedDelegate;

/**
 * StreamerProxy implementation for android.media.MediaPlayer
 *
 * @see com.c.a.videoview.StreamerProxy
 */
@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class MediaPlayerProxy extends StreamerProxy {

    private PreparedDelegate preparedDelegate;
    private InfoDelegate infoDelegate;
    private ErrorDelegate errorDelegate;
    private CompletionDelegate completionDelegate;
    /**
     * Set by info 701 and cleared by InfoHandler when it reports a buffering duration.
     */
    boolean buffering = false;
    /**
     * Wall-clock millis of the last info 701, compared by InfoHandler against lastSeekTime.
     */
    long bufferStartTime;


    public MediaPlayerProxy(MediaPlayer player, PlayerCallback callback) {
        // The superclass constructor already starts the monitoring thread, so monitor can run
        // before these listeners and the callback are set. Until setCallback runs, monitor skips
        // seek detection.
        super(player);
        attachPreparedListener(player);
        attachErrorListener(player);
        // callbacks
        super.setCallback(callback);
    }

    @Override
    public String getName() {
        return "MediaPlayer";
    }

    @Override
    public int getPosition() {
        // Exceptions from the player yield 0. PlayTimeSender treats 0 as unknown and reuses its
        // last value instead.
        int result = 0;
        try {
            result = ((MediaPlayer)player).getCurrentPosition();
        } catch (Exception e) {
            if (Config.debug) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public boolean isPlaying2() {
        // Exceptions yield false, which monitor reads as not playing.
        boolean result = false;
        try {
            result = ((MediaPlayer)player).isPlaying();
        } catch (Exception e) {
            if (Config.debug) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private void attachPreparedListener(MediaPlayer player) {
        preparedDelegate = new PreparedHandler(this, player);
        player.setOnPreparedListener(preparedDelegate);
    }

    /**
     * Called from PreparedHandler. The handler is kept in infoDelegate so that halt and resume can
     * toggle it.
     */
    final void attachInfoListener(MediaPlayer player) {
        InfoHandler infoHandler = new InfoHandler(this, player);
        player.setOnInfoListener(infoHandler);
        infoDelegate = infoHandler;
    }

    final void attachCompletionListener(MediaPlayer player) {
        CompletionHandler completionHandler = new CompletionHandler(this, player);
        player.setOnCompletionListener(completionHandler);
        completionDelegate = completionHandler;
    }

    final void attachErrorListener(MediaPlayer player) {
        ErrorHandler errorHandler = new ErrorHandler(this, player);
        player.setOnErrorListener(errorHandler);
        errorDelegate = errorHandler;
    }

    public PreparedDelegate getPreparedDelegate() {
        return preparedDelegate;
    }

    @Override
    public void halt() {
        MediaPlayer mplayer = (MediaPlayer) player;

        // Delegates stay null until attached, hence the checks. The info and completion delegates
        // exist only after the player is prepared.
        if (preparedDelegate != null) { preparedDelegate.setEnabled(false); }
        if (infoDelegate != null) { infoDelegate.setEnabled(false); }
        if (errorDelegate != null) { errorDelegate.setEnabled(false); }
        if (completionDelegate != null) { completionDelegate.setEnabled(false); }

        if (mplayer.isPlaying()) {
            mplayer.stop();
        }
    }

    @Override
    public void resume() {
        if (preparedDelegate != null) { preparedDelegate.setEnabled(true); }
        if (infoDelegate != null) { infoDelegate.setEnabled(true); }
        if (errorDelegate != null) { errorDelegate.setEnabled(true); }
        if (completionDelegate != null) { completionDelegate.setEnabled(true); }
    }

    @Override
    public void enableErrorListener() {
        // The constructor always attaches an error handler, so errorDelegate is set here.
        this.errorDelegate.setEnabled(true);
    }

    @Override
    public void disableErrorListener() {
        this.errorDelegate.setEnabled(false);
    }

}
