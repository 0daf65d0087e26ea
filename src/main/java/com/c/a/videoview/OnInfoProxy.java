/*
 * Tracks buffering from player info events and reports each buffering stall to the owning
 * VideoViewProxy. The report is event 21, with the stall length in milliseconds and the current
 * playback position. The start time and the buffering flag are stored on the owner, so they
 * outlive any single info delegate.
 */
package com.c.a.videoview;

import android.media.MediaPlayer;

import com.c.a.util.Logger;
import com.c.a.videoview.listeners.InfoDelegate;

class OnInfoProxy extends InfoDelegate {

    final VideoViewProxy owner;

    OnInfoProxy(VideoViewProxy owner, Object video_view) {
        super(video_view);
        this.owner = owner;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, final int what, final int extra) {
        super.onInfo(mp, what, extra);
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                Logger.logDebug("buffering start");
                owner.bufferStartTime = System.currentTimeMillis();
                owner.buffering = true;
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                // A disabled delegate ignores buffering end, while buffering start above is still
                // recorded even when disabled.
                if (!isEnabled()) {
                    break;
                }
                Logger.logDebug("buffering end");
                final long buffer_length = System.currentTimeMillis() - owner.bufferStartTime;
                // Buffering that starts within 2 seconds of a seek is not reported
                if (owner.bufferStartTime - owner.lastSeekTime < 2000L) {
                    Logger.logDebug("Buffering due to seek, do not report!");
                    break;
                }
                // An end with no matching start is dropped; the flag is cleared only when a stall
                // is actually reported.
                if (!owner.buffering) {
                    break;
                }
                owner.buffering = false;
                Logger.logDebug("Buffering not due to seek, report " +
                        buffer_length + " ms");
                owner.dispatchEvent(21, buffer_length, owner.getPosition());
                break;
        }
        // Returns true no matter what the original listener returned.
        return true;
    }
}
