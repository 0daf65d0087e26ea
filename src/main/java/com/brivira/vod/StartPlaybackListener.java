/*
 * When the user chooses to start playing, it logs that choice and shows the progress dialog. It
 * then marks the VOD as just purchased and requests its URL.
 */
package com.brivira.vod;

import android.content.DialogInterface;

class StartPlaybackListener  implements DialogInterface.OnClickListener {

    final VodActivity player;

    StartPlaybackListener(VodActivity player) {
        this.player = player;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        player.logEvent(player.logger.logTbd, "TBD", "PlayVodAfterSP - " + player.vodInfo.title + " user selected to start playing it");
        player.progressDialog.show();
        // The flag is set before requestVodUrl is called, so any read of it during that call sees
        // true.
        player.justPurchased = true;
        player.requestVodUrl();
    }
}
