/*
 * Confirm-button handler for the subtitle choice dialog. It applies the pending choice and starts
 * a DownloadSubtitlesTask for that subtitle's URL.
 */
package com.brivira.vod;

import android.content.DialogInterface;

class SelectedItemConfirmListener implements DialogInterface.OnClickListener {

    private final VodActivity activity;

    SelectedItemConfirmListener(VodActivity vodActivity) {
        this.activity = vodActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A value of -1 or below means no item was picked, so nothing is applied or downloaded.
        if (activity.pendingSubtitleIndex > -1) {
            activity.subtitleIndex = activity.pendingSubtitleIndex;
            String strUrl = activity.playbackInfo.subtitles.get(activity.subtitleIndex).url;
            activity.executeTaskWithStrings(new DownloadSubtitlesTask(activity), new String[]{strUrl});
        }
    }
}
