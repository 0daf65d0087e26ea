/*
 * Shows the list selector on the episode list only while it has focus, and a transparent selector
 * otherwise.
 */
package com.brivira.vod;

import android.view.View;

class OptionsFocusListener implements View.OnFocusChangeListener {
    final VodActivity owner;
    OptionsFocusListener(VodActivity owner) { this.owner = owner; }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            owner.episodeList.setSelector(DrawableIds.v_selector_list);
        } else {
            owner.episodeList.setSelector(android.R.color.transparent);
        }
    }

}
