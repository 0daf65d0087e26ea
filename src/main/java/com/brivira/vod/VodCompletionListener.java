/*
 * Handles the end of the main video: with a positive grace time it marks the grace period, closes
 * the player and rechecks the video URL; otherwise it only closes the player.
 */
package com.brivira.vod;

import android.media.MediaPlayer;

class VodCompletionListener implements MediaPlayer.OnCompletionListener {

	final VodActivity	playerActivity;

	VodCompletionListener(VodActivity playerActivity) {
		this.playerActivity = playerActivity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (playerActivity.playbackInfo.graceTime > 0) {
			playerActivity.logEvent(playerActivity.logger.logTimers, "Timers",
					"vodUrl.iVodGraceTime = " + playerActivity.playbackInfo.graceTime);
			// The flag is set before closePlayer runs, and justPurchased is cleared before
			// checkVodUrl is called.
			playerActivity.inGracePeriod = true;
			playerActivity.closePlayer();
			playerActivity.justPurchased = false;
			// The four-character string "null" is passed here, not a null reference.
			playerActivity.checkVodUrl("null");
		} else {
			playerActivity.closePlayer();
		}
	}
}
