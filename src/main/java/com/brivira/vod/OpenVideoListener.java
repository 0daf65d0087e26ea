package com.brivira.vod;

import android.content.DialogInterface;

/**
 * This class implements the DialogInterface.OnClickListener interface.
 * It's used as the callback function when a user selects the opening of a video.
 */
class OpenVideoListener implements DialogInterface.OnClickListener {

    final VodActivity player;

    OpenVideoListener(VodActivity player) {
        this.player = player;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        player.logEvent(player.logger.logTbd, "TBD", "PlayVodAfterSP - " + player.vodInfo.title + " user selected to open it");
        // The progress dialog is shown before the ids are restored and the video reopened.
        player.progressDialog.show();
        // Need to restore the previous state
        player.controller.vodId = -2;
        player.controller.categoryId = player.playbackState.categoryId;
        player.controller.vodId = player.playbackState.vodId;
        player.controller.seriesId = player.playbackState.seriesId;
        player.controller.seasonId = player.playbackState.seasonId;
        // currentSeasonId mirrors the restored seasonId, so it must come after that copy.
        player.currentSeasonId = player.controller.seasonId;
        player.controller.episodeId = player.playbackState.episodeId;
        // Runs only after every id above is copied from playbackState.
        player.updateSelectedVod(-1);
    }
}
