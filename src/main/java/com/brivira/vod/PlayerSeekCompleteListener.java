/*
 * Seek-complete callback that PlayerPreparedListener installs once the player is prepared; it
 * reaches the activity through that listener's activity field. Each completed seek decrements the
 * activity's bufferingTotalCount and logs the count before and after. It then sends an analytics
 * event for the current title.
 */
package com.brivira.vod;

import android.media.MediaPlayer;

class PlayerSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {

    private final PlayerPreparedListener preparedListener;

    PlayerSeekCompleteListener(PlayerPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        preparedListener.activity.logEvent(preparedListener.activity.logger.logBuffering, "Buffering", "iBufferingTotalCount = " + preparedListener.activity.bufferingTotalCount);
        // The count never drops below zero here. With a count of 0, both log lines show 0; with 3,
        // they show 3 and then 2.
        if (preparedListener.activity.bufferingTotalCount > 0) preparedListener.activity.bufferingTotalCount--;
        preparedListener.activity.logEvent(preparedListener.activity.logger.logBuffering, "Buffering", "iBufferingTotalCount = " + preparedListener.activity.bufferingTotalCount);
        // Trailer playback is tracked as TRAILER_BUFFER_SEEK, and everything else as
        // BUFFER_SEEK. Both events send a value of 0.
        if (!preparedListener.activity.playingTrailer) {
            preparedListener.activity.trackEvent(preparedListener.activity.analytics.name, "BUFFER_SEEK", preparedListener.activity.controller.title, 0L);
        } else {
            preparedListener.activity.trackEvent(preparedListener.activity.analytics.name, "TRAILER_BUFFER_SEEK", preparedListener.activity.controller.title, 0L);
        }
    }
}
