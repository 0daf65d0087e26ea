/*
 * Requests the video URL for an external player, and only for real titles. isExternal true and
 * downloading false separate this path from the play and download paths.
 */
package com.brivira.vod;

import android.view.View;

/**
 * Load External player to play video
 * 
 */
class StreamClickListener implements View.OnClickListener {
    final VodActivity owner;
    StreamClickListener(VodActivity owner) { this.owner = owner; }
    
    @Override
    public void onClick(View v) {
        if (owner.vodInfo.isRealTitle) {
            owner.downloading = false;
            owner.isExternal = true;
            owner.progressDialog.show();
            owner.requestVodUrl();
        }
    }

}
