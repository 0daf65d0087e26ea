/*
 * Forwards a click on its view to the player's castForward and keeps no state of its own.
 */
package com.brivira.vod;

import android.view.View;

class FourthButtonClickListener implements View.OnClickListener {

    final VodActivity player;

    FourthButtonClickListener(VodActivity player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        player.castForward();
    }
}
