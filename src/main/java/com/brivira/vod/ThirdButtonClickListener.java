/*
 * Forwards a click on its view to the player's castRewind and keeps no state of its own.
 */
package com.brivira.vod;

import android.view.View;

class ThirdButtonClickListener implements View.OnClickListener {

    final VodActivity player;

    ThirdButtonClickListener(VodActivity player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        player.castRewind();
    }
}
