/*
 * Steps back one item on a click. With the episode panel hidden it moves the controller's list
 * selection; with the panel shown it moves to the previous episode and starts its playback.
 */
package com.brivira.vod;

import android.view.View;

class PreviousEpisodeClickListener implements View.OnClickListener {

	final VodActivity	playerActivity;

	PreviousEpisodeClickListener(VodActivity playerActivity) {
		this.playerActivity = playerActivity;
	}

	@Override
	public void onClick(View v) {
		if (!playerActivity.episodePanel.isShown()) {
			// The selection stops at index 0; a click there does nothing.
			if (playerActivity.controller.position > 0) {
				playerActivity.updateSelectedVod(playerActivity.controller.position - 1);
			}
		} else if (playerActivity.selectedEpisodePosition >= 1
				&& playerActivity.selectedEpisodePosition <= playerActivity.episodes.size() - 1) {
			// Only positions 1 to size-1 pass the check, so the new index is always valid. For
			// example, with 5 episodes position 3 becomes 2, and that episode's id becomes the
			// controller's vodId before playback starts.
			--playerActivity.selectedEpisodePosition;
			playerActivity.controller.vodId = playerActivity.episodes.get(playerActivity.selectedEpisodePosition).episodeId;
			playerActivity.startPlayback2();
		} else {
			// Any other position, including 0 or anything past the end, is only logged together
			// with the allowed range "1,size-1".
			playerActivity
					.logIndexError("oclVod_Previous - get - iSelectedEpisodePosition = ",
							playerActivity.selectedEpisodePosition,
							"1," + (playerActivity.episodes.size() - 1));
		}
	}
}
