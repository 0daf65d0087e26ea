package com.brivira.vod;

import android.view.View;

/**
 * The output-screen row of the view settings: steps to the next of its three choices (device,
 * Chromecast, direct) and shows the settings again with the new label.
 */
class OutputScreenClickListener implements View.OnClickListener {
    final VodActivity activity;

    OutputScreenClickListener(VodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.outputScreen = (activity.outputScreen + 1) % 3;
        activity.accountDialog.dismiss();
        activity.showViewSettings();
    }
}
