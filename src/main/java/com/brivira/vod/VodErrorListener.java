/*
 * Handles a playback failure of the main video: it logs the codes, closes and releases the player,
 * then shows a movie or episode failure dialog that includes the codes.
 */
package com.brivira.vod;

import android.media.MediaPlayer;

class VodErrorListener implements MediaPlayer.OnErrorListener {

	final VodActivity	playerActivity;

	VodErrorListener(VodActivity playerActivity) {
		this.playerActivity = playerActivity;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		playerActivity.logEvent(playerActivity.logger.logInfo, "MediaPlayer",
				"OnErrorListener - what = " + what + ", extra = " + extra);
		playerActivity.closePlayer();
		// Once released, mp cannot be used again, so this comes after closePlayer.
		mp.release();
		if (!playerActivity.isEpisode) {
			// The extra code is shown by sign letter and absolute value: what=1 with extra=-1004
			// gives "1 (M1004)", and extra=5 gives "(P5)".
			playerActivity.showErrorDialog(playerActivity.getString(StringResourceIds.T_VodFailed),
					playerActivity.getString(StringResourceIds.M_VodFailed) + " " + what + " (" + (extra < 0 ? "M" : "P")
							+ Math.abs(extra) + ")");
		} else {
			playerActivity.showErrorDialog(playerActivity.getString(StringResourceIds.T_EpisodeFailed),
					playerActivity.getString(StringResourceIds.M_EpisodeFailed) + " " + what + " (" + (extra < 0 ? "M" : "P")
							+ Math.abs(extra) + ")");
		}
		// Returning true marks the error as handled, so MediaPlayer does not then call the
		// completion listener.
		return true;
	}
}
