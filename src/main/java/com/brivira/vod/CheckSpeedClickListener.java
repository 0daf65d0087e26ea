package com.brivira.vod;

import android.view.View;

/**
 * The speed-check row of the view settings: runs the internet speed test and shows its result.
 */
class CheckSpeedClickListener implements View.OnClickListener {
    final VodActivity activity;

    CheckSpeedClickListener(VodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startSpeedTest(true);
    }
}
