/*
 * Key handler shared by the video and series dialogs. Back and Page Up act only on key release,
 * and their down events are reported as unhandled.
 */
package com.brivira.vod;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back and Page Up keys for the video and series dialogs
 * 
 */
class RemoteKeyListener implements DialogInterface.OnKeyListener {
    final VodActivity owner;
    RemoteKeyListener(VodActivity owner) { this.owner = owner; }
    
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean keyEventTrapped = true;
        
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // In the series dialog with the episode panel shown, back returns from the panel.
            // Otherwise it leaves to the catalog.
            if (owner.seriesDialog.isShowing() && owner.episodePanel.isShown()) {
                owner.showEpisode();
            } else {
                owner.refreshCatalog();
            }            
        }else if (keyCode == KeyEvent.KEYCODE_PAGE_UP && event.getAction() == KeyEvent.ACTION_UP) {
            // Page Up clicks the favorite button of the visible view: video, series, or episode
            // when the panel is shown.
            if (owner.vodDialog.isShowing()) {
                owner.vodFavButton.performClick();
            } else if (owner.seriesDialog.isShowing()) {
                if (!owner.episodePanel.isShown()) owner.seriesFavButton.performClick();
                else owner.episodeFavButton.performClick();
            }
        } else {
            keyEventTrapped = false;
        }
        return keyEventTrapped;
    }

}
