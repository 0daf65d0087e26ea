/*
 * Moves to the next item, in one of two modes chosen by whether the episode panel is shown.
 */
package com.brivira.vod;

import android.view.View;

/**
 * Skip to next episode
 * 
 */
class NextEpisodeClickListener implements View.OnClickListener {
    final VodActivity owner;
    NextEpisodeClickListener(VodActivity owner) { this.owner = owner; }
    
    @Override
    public void onClick(View v) {
        if (!owner.episodePanel.isShown()) {
            // Without the panel it steps through featuredItems. With 5 items, position 3 moves to
            // 4 and position 4 does nothing.
            if (owner.controller.position < (owner.featuredItems.size()-1)) {
                owner.updateSelectedVod(owner.controller.position+1);
            }
        } else {
            // The upper bound of size-2 ensures a next episode exists. With 6 episodes, position 4
            // moves to 5, and position 5 only logs.
            if (owner.selectedEpisodePosition >= 0 &&
                    owner.selectedEpisodePosition <= owner.episodes.size()-2) {
                owner.selectedEpisodePosition++;
                owner.controller.vodId = owner.episodes.get(owner.selectedEpisodePosition).episodeId;
                owner.startPlayback2();
            } else {
                owner.logIndexError("oclVod_Next - get - iSelectedEpisodePosition = ", owner.selectedEpisodePosition, "0,"+(owner.episodes.size()-2));
            }
        }
    }

}
