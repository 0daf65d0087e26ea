/*
 * Rating dialog key handler. Enter or D-pad center submits through submitRating() on either key
 * action, and other keys fall through to the dialog.
 */
package com.brivira.vod;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Implements the ability to submit the ratings dialog with Enter Key
 * 
 */
class DialogKeyListener implements DialogInterface.OnKeyListener {
    final VodActivity owner;
    DialogKeyListener(VodActivity owner) { this.owner = owner; }
    
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean keyEventTrapped = true;
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER){
            owner.submitRating();
        } else {
            keyEventTrapped = false;
        }
        return keyEventTrapped;
    }

}
