/*
 * Dialog button handler that points the activity's videoUrl at playbackInfo.vodUrlLq and then
 * calls changeUrl.
 */
package com.brivira.vod;

import android.content.DialogInterface;

class ApplyAlternateQualityListener implements DialogInterface.OnClickListener {

    private final VodActivity activity;

    ApplyAlternateQualityListener(VodActivity vodActivity) {
        this.activity = vodActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.videoUrl = activity.playbackInfo.vodUrlLq;
        // Runs after the assignment, so changeUrl reads the new URL.
        activity.changeUrl();
    }
}
