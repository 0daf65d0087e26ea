/*
 * Plays the current video's trailer URL in the internal player.
 */
package com.brivira.vod;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final VodActivity owner;
    ReloadClickListener(VodActivity owner) { this.owner = owner; }
    
    @Override
    public void onClick(View v) {
        owner.isExternal = false;
        owner.progressDialog.show();
        owner.openVod(owner.vodInfo.trailerUrl, true);
    }

}
