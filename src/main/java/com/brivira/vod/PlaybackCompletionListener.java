/*
 * On playback completion it sets returnedFromSettings and then, only before initDone, shows home
 * when purchases exist. Otherwise, with autoplay on and nothing stopped, cancelled or
 * network-checked, it shows the progress dialog.
 */
package com.brivira.vod;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final VodActivity activity;
    PlaybackCompletionListener(VodActivity activity) { this.activity = activity; }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.returnedFromSettings = true;
        if (! activity.initDone) {
            if (activity.hasPurchases) {
                activity.showHome();
            } else if (activity.autoPlayEnabled && ! activity.playbackStopped && ! activity.playbackCancelled && ! activity.networkChecked) {
                activity.progressDialog.show();
            }
        }
    }
}
