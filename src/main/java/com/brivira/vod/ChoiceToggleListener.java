/*
 * Mirrors each tick or untick in a multi-choice dialog into the player's subtitleChecked array.
 */
package com.brivira.vod;

import android.content.DialogInterface;

class ChoiceToggleListener implements DialogInterface.OnMultiChoiceClickListener {

    final VodActivity player;

    ChoiceToggleListener(VodActivity player) {
        this.player = player;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // which is the clicked item's position, so subtitleChecked needs at least as many entries
        // as the dialog lists.
        player.subtitleChecked[which] = isChecked;
    }
}
