/*
 * Key handler on the featured list. Enter or D-pad center opens the item currently selected in
 * vodList.
 */
package com.brivira.vod;

import android.view.KeyEvent;
import android.view.View;

class ConfirmKeyListener implements View.OnKeyListener {
    final VodActivity owner;
    ConfirmKeyListener(VodActivity owner) { this.owner = owner; }
    
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (!owner.featuredItems.isEmpty()) {
                owner.updateSelectedVod(owner.vodList.getSelectedItemPosition());
            }
            // The key is consumed even when featuredItems is empty and nothing happens.
            return true;
        }
        return false;
    }

}
