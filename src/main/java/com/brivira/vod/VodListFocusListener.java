/*
 * Shows the selector on the catalog grid only while it has focus, and a transparent selector
 * otherwise.
 */
package com.brivira.vod;

import android.view.View;

class VodListFocusListener implements View.OnFocusChangeListener {
    final VodActivity owner;
    VodListFocusListener(VodActivity owner) { this.owner = owner; }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            owner.catalogGrid.setSelector(DrawableIds.h_selector_vods);
        } else {
            owner.catalogGrid.setSelector(android.R.color.transparent); 
        }
    }
    
}
