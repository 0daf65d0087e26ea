/*
 * Removes the clicked view from the container of the bitrateOptions entry picked by overlayIndex,
 * then marks that entry disabled and saves false under its preference key.
 */
package com.brivira.vod;

import android.view.View;
import android.widget.RelativeLayout;

class DismissBannerClickListener implements View.OnClickListener {
    final VodActivity activity;
    DismissBannerClickListener(VodActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        ((RelativeLayout) activity.findViewById(activity.bitrateOptions[activity.overlayIndex].containerId)).removeView(v);
        // The entry is looked up by overlayIndex at click time, so the index must still point at
        // the same entry.
        activity.bitrateOptions[activity.overlayIndex].enabled = false;
        activity.prefs.edit().putBoolean(activity.bitrateOptions[activity.overlayIndex].prefKey,
            activity.bitrateOptions[activity.overlayIndex].enabled).apply();
    }
}
