package com.brivira.vod;

import android.view.View;

class SecondButtonClickListener implements View.OnClickListener {

    final VodActivity player;

    SecondButtonClickListener(VodActivity player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        // Each click calls resumeCast on the owning VodActivity.
        player.castPlay();
    }
}
