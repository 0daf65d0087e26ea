/*
 * Toggles the current video in favorites by sending EditFavsTask the video id and an action code.
 * The code is 1 when the id is absent from favoriteIds and 2 when it is present.
 */
package com.brivira.vod;

import android.view.View;

/**
 * Add or remove video to/from favorites
 * 
 */
class EpisodeDownloadClickListener implements View.OnClickListener {
    final VodActivity owner;
    EpisodeDownloadClickListener(VodActivity owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        owner.progressDialog.show();
        
        if (!owner.favoriteIds.contains(owner.vodInfo.id)) owner.favoriteAction = 1;
        else owner.favoriteAction = 2;
        owner.executeTaskWithIntegers(new EditFavsTask(owner), new Integer[] {owner.vodInfo.id, owner.favoriteAction});
    }

}
