/*
 * Dialog button handler that shows a subtitle choice first when the current playback has
 * subtitles, and downloads directly otherwise.
 */
package com.brivira.vod;

import android.content.DialogInterface;

class ListEmptyCheckListener implements DialogInterface.OnClickListener {

    private final VodActivity activity;

    ListEmptyCheckListener(VodActivity vodActivity) {
        this.activity = vodActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null list and an empty list are treated alike, and both go straight to downloadVod.
        if (activity.playbackInfo.subtitles != null && activity.playbackInfo.subtitles.size() != 0) {
            activity.showSubtitleChooser();
        } else {
            activity.downloadVod();
        }
    }
}
