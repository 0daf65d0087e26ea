/*
 * Reports play and pause events from the library's PlayPauseListener hook to analytics. Each event
 * carries the current vodId as a string and the value 0. onPause also saves the playback position,
 * and the pause tracking and save only happen while the player has a videoView.
 */
package com.brivira.vod;

import com.brivira.library.PlayPauseListener;

class PlaybackControlListener implements PlayPauseListener {

    final VodActivity player;

    PlaybackControlListener(VodActivity player) {
        this.player = player;
    }

    @Override
    public void onPlay() {
        // Trailer playback (playingTrailer) is tracked under the TRAILER_ event names, other playback
        // under the plain names.
        if (!player.playingTrailer) {
            player.trackEvent(player.analytics.name, "RESUME", "" + player.controller.vodId, 0L);
        } else {
            player.trackEvent(player.analytics.name, "TRAILER_RESUME", "" + player.controller.vodId, 0L);
        }
    }

    @Override
    public void onPause() {
        // With no video view, neither the pause event nor savePosition runs, whereas onPlay tracks
        // unconditionally.
        if (player.videoView != null) {
            if (!player.playingTrailer) {
                player.trackEvent(player.analytics.name, "PAUSE", "" + player.controller.vodId, 0L);
            } else {
                player.trackEvent(player.analytics.name, "TRAILER_PAUSE", "" + player.controller.vodId, 0L);
            }
            player.savePosition();
        }
    }

}
