/*
 * On click, stops casting through the player and then dismisses the player's cast dialog.
 */
package com.brivira.vod;

import android.view.View;

class DismissDialogClickListener2 implements View.OnClickListener {

    final VodActivity player;

    DismissDialogClickListener2(VodActivity player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        player.castStop();
        player.castDialog.dismiss();
    }
}
