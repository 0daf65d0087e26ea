/*
 * Click handler that closes the catalog through owner.hideCatalog().
 */
package com.brivira.vod;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final VodActivity owner;
    ExitClickListener(VodActivity owner) { this.owner = owner; }
    
    @Override
    public void onClick(View v) {
        owner.hideCatalog();
    }

}
