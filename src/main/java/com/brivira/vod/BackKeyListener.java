/*
 * Dialog key handler that closes the catalog through owner.hideCatalog() for the back key and
 * reports every other key as unhandled.
 */
package com.brivira.vod;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back key closes the dialog
 * 
 */
class BackKeyListener implements DialogInterface.OnKeyListener {
    final VodActivity owner;
    BackKeyListener(VodActivity owner) { this.owner = owner; }
    
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean keyEventTrapped = true;
        
        // There is no action check, so the down and the up event of one back press both reach
        // hideCatalog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            owner.hideCatalog();
        } else {
            keyEventTrapped = false;
        }
        return keyEventTrapped;
    }

}
