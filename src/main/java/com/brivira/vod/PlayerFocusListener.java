/*
 * Shows the list selector on vodList only while it has focus, and a transparent selector
 * otherwise.
 */
package com.brivira.vod;

import android.view.View;

import com.brivira.library.C_RL_TWV;

class PlayerFocusListener implements View.OnFocusChangeListener {
    final VodActivity owner;
    PlayerFocusListener(VodActivity owner) { this.owner = owner; }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            ((C_RL_TWV)owner.vodList).setSelector(DrawableIds.v_selector_list);
        } else {
            ((C_RL_TWV)owner.vodList).setSelector(android.R.color.transparent);
        }
    }
    
}
