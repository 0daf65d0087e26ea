package com.brivira.vod;

import android.media.MediaPlayer;

/**
 * activity is package-private because PlayerSeekCompleteListener reads it through this object.
 */
class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

    final VodActivity activity;

    PlayerPreparedListener(VodActivity vodActivity) {
        this.activity = vodActivity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        activity.progressDialog.dismiss();
        // The ad is posted only when it has not finished yet, playback is not a trailer, and no
        // delay is pending.
        if (!activity.adFinished && !activity.playingTrailer && !activity.delayPending) activity.adHandler2.post(activity.adRunnable);
        // This is set even when the ad was not posted, so a later prepare never posts it unless
        // adFinished is cleared again.
        activity.adFinished = true;
        mp.setOnSeekCompleteListener(new PlayerSeekCompleteListener(PlayerPreparedListener.this));
    }
}
