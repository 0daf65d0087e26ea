/*
 * Reacts to the end of an ad clip: it reports the completion, then either requests the next ad or
 * ends the ad break, depending on how many ads have played.
 */
package com.brivira.vod;

import android.media.MediaPlayer;

class AdCompletionListener implements MediaPlayer.OnCompletionListener {

	final VodActivity	playerActivity;

	AdCompletionListener(VodActivity playerActivity) {
		this.playerActivity = playerActivity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Opens the fourth entry of adTrackingUrls, so that array must hold at least four elements
		// or this call throws.
		playerActivity.openUrlStream(playerActivity.adTrackingUrls[3]);
		playerActivity.trackEvent("ADS", "VAST", "AD_PLAYED_100", 0L);
		// play the next ad while any are left, otherwise finish the ad break
		if (playerActivity.adCounter <= playerActivity.playbackInfo.adAmount) {
			// The progress dialog is shown before requestAd(false), so the user sees a loading
			// state while the next ad is fetched.
			playerActivity.progressDialog.show();
			playerActivity.requestAd(false);
		} else {
			playerActivity.finishAd();
		}
	}
}
