/*
 * Handles a playback failure of an ad clip: it logs the error codes, reports an analytics event,
 * calls every error URL and then ends the ad break.
 */
package com.brivira.vod;

import android.media.MediaPlayer;

class AdErrorListener implements MediaPlayer.OnErrorListener {

	final VodActivity	playerActivity;

	AdErrorListener(final VodActivity playerActivity) {
		this.playerActivity = playerActivity;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		playerActivity.logEvent(playerActivity.logger.logInfo, "MediaPlayer",
				"OnErrorListener_Ad - what = " + what + ", extra = " + extra);
		playerActivity.trackEvent("ADS", "VAST", "AD_PLAY_ERROR", 0L);
		// Each entry in errorUrls is opened once, in list order; an empty list skips the loop and
		// goes straight to finishAd.
		for (int i = 0; i < playerActivity.errorUrls.size(); ++i) {
			playerActivity.openUrlStream(playerActivity.errorUrls.get(i));
		}
		playerActivity.finishAd();
		// Returning true tells MediaPlayer the error was handled, so its completion listener is
		// not called afterwards.
		return true;
	}
}
