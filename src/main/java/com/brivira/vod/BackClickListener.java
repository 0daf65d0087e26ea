/*
 * Click handler for the player's back control. It passes navigation to owner.refreshCatalog(), the
 * same call RemoteKeyListener makes when back is released.
 */
package com.brivira.vod;

import android.view.View;

/**
 * Navigate from Player to Previous screen
 * 
 */
class BackClickListener implements View.OnClickListener {
    final VodActivity owner;
    BackClickListener(VodActivity owner) { this.owner = owner; }
    
    @Override
    public void onClick(View v) {
        owner.refreshCatalog();
    }
}
