/*
 * On the dialog's confirming click, saves the subtitle choices and then starts the VOD download,
 * in that order.
 */
package com.brivira.vod;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener{

    final VodActivity player;

    DialogConfirmListener(VodActivity player) {
        this.player = player;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        player.saveSubtitles();
        player.downloadVod();
    }
}
