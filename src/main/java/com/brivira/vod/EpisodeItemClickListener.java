/*
 * Plays the tapped episode of the current season.
 */
package com.brivira.vod;

import android.view.View;
import android.widget.AdapterView;

class EpisodeItemClickListener implements AdapterView.OnItemClickListener {
    final VodActivity owner;
    EpisodeItemClickListener(VodActivity owner) { this.owner = owner; }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (position >= 0 && position <= owner.episodes.size()-1) {
            // In offline mode only fully downloaded episodes (100) play. Other taps are ignored
            // without a message.
            if (!owner.offlineMode || owner.getDownloadPercentage(owner.episodes.get(position).episodeId) == 100) {
                // The stored position lets NextEpisodeClickListener advance from this episode. The
                // controller fields are set before startPlayback2 reads them.
                owner.selectedEpisodePosition = position;
                owner.controller.vodId = owner.episodes.get(position).episodeId;
                owner.controller.episodeNumber = owner.episodes.get(position).number;
                owner.startPlayback2();
            }
        } else {
            owner.logIndexError("onItemClick - get - position = ", position, "0,"+(owner.episodes.size()-1));
        }
    }

}
