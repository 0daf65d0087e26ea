/*
 * Opens the rating dialog for the current video or episode.
 */
package com.brivira.vod;

import android.view.View;
import android.widget.TextView;

/**
 * Open the rating dialog for the current video or episode
 * 
 */
class EpisodeRatingClickListener implements View.OnClickListener {
    final VodActivity owner;
    EpisodeRatingClickListener(VodActivity owner) { this.owner = owner; }
    
    @Override
    public void onClick(View v) {
        owner.ratedVodId = owner.vodInfo.id;
        // The bar is reset to 5 on each opening, so a previous rating never carries over.
        owner.rateRatingBar.setRating(5f);
        if (!owner.isEpisode) { // Rate video
            ((TextView)owner.rateDialog.findViewById(ViewIds.TV_RatingBar)).setText(StringResourceIds.TV_RatingBar);
            // Item type codes: 1 is a video, 3 is an episode, and SeriesRatingClickListener uses 2
            // for a series.
            owner.ratedItemType = 1;
        } else { // Rate episode
            ((TextView)owner.rateDialog.findViewById(ViewIds.TV_RatingBar)).setText(StringResourceIds.TV_RatingBar_Episode);
            owner.ratedItemType = 3;
        }
        owner.rateDialog.show();
    }

}
