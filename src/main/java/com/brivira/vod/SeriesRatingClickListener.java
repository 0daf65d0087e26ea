/*
 * Opens the rating dialog for the current series. It stores the series id as the rated id and uses
 * item type 2, with the bar reset to 5.
 */
package com.brivira.vod;

import android.view.View;
import android.widget.TextView;

/**
 * Open the rating dialog for the current series
 * 
 */
class SeriesRatingClickListener implements View.OnClickListener {
    final VodActivity owner;
    SeriesRatingClickListener(VodActivity owner) { this.owner = owner; }
    
    @Override
    public void onClick(View v) {
        owner.ratedVodId = owner.seriesInfo.seriesId;
        owner.rateRatingBar.setRating(5f);
        ((TextView)owner.rateDialog.findViewById(ViewIds.TV_RatingBar)).setText(StringResourceIds.TV_RatingBar_Series);
        owner.ratedItemType = 2;
        owner.rateDialog.show();
    }

}
