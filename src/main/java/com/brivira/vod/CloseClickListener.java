/*
 * Click handler that calls owner.showEpisode(), as RemoteKeyListener does for back while the
 * episode panel shows.
 */
package com.brivira.vod;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final VodActivity owner;
    CloseClickListener(VodActivity owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        owner.showEpisode();
    }

}
