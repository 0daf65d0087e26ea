/*
 * Toggles the current series in favorites by sending EditFavsTask the series id and an action
 * code. The code is 1 when the id is absent from favoriteIds and 2 when it is present.
 */
package com.brivira.vod;

import android.view.View;

/**
 * Add or remove series to/from favorites
 * 
 */
class SeriesDownloadClickListener implements View.OnClickListener {
    final VodActivity owner;
    SeriesDownloadClickListener(VodActivity owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        owner.progressDialog.show();
        
        if (!owner.favoriteIds.contains(owner.seriesInfo.seriesId)) owner.favoriteAction = 1;
        else owner.favoriteAction = 2;
        owner.executeTaskWithIntegers(new EditFavsTask(owner), new Integer[] {owner.seriesInfo.seriesId, owner.favoriteAction});
    }

}
