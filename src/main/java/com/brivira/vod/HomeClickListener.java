/*
 * Dismisses the account dialog, then acts only on the home screen. If dialogPositioned is false it
 * shows the account view, otherwise it opens sales.
 */
package com.brivira.vod;

import android.view.View;

/**
 * Load Category Home for current playlist
 * 
 */
class HomeClickListener implements View.OnClickListener {
    final VodActivity owner;
    HomeClickListener(VodActivity owner) { this.owner = owner; }
    
    @Override
    public void onClick(View v) {
        owner.accountDialog.dismiss();
        if (owner.currentScreen == ViewIds.VG_Home && !owner.dialogPositioned) {
            owner.showAccount();
        } else if (owner.currentScreen == ViewIds.VG_Home) {
            owner.openSales();
        }
    }

}
