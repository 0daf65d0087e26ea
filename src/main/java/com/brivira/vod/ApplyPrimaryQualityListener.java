/*
 * Dialog button handler that points the activity's videoUrl at playbackInfo.vodUrlHq and then
 * calls changeUrl, whichever button index is passed.
 */
package com.brivira.vod;

import android.content.DialogInterface;

class ApplyPrimaryQualityListener implements DialogInterface.OnClickListener {

    private final VodActivity activity;

    ApplyPrimaryQualityListener(VodActivity vodActivity) {
        this.activity = vodActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.videoUrl = activity.playbackInfo.vodUrlHq;
        activity.changeUrl();
    }
}
