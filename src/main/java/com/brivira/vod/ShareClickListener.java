/*
 * Shares the current video: getDescription(), a line break and the cast text, passed to
 * startFacebook. The null check skips sharing when no video is loaded.
 */
package com.brivira.vod;

import android.view.View;

/**
 * Share video or episode
 * 
 */
class ShareClickListener implements View.OnClickListener {
    final VodActivity owner;
    ShareClickListener(VodActivity owner) { this.owner = owner; }
    
    @Override
    public void onClick(View v) {
        if (owner.vodInfo != null) {
            owner.startFacebook("Vod", owner.getDescription()+owner.lineBreak+owner.buildCastText());
        }
    }

}
