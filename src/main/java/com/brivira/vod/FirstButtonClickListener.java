/*
 * Forwards a click on its view to the player's castPause and keeps no state of its own.
 */
package com.brivira.vod;

import android.view.View;

class FirstButtonClickListener implements View.OnClickListener {

    final VodActivity player;

    FirstButtonClickListener(VodActivity player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        player.castPause();
    }
}
