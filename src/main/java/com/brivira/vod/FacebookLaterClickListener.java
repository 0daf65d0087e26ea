/*
 * Postpones the Facebook like prompt: sets the like counter to 5, saves it under its preference
 * key, tracks a LATER event and closes dialog1.
 */
package com.brivira.vod;

import android.view.View;

class FacebookLaterClickListener implements View.OnClickListener {
    final VodActivity activity;
    FacebookLaterClickListener(VodActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View view) {
        activity.facebookLikeCounter = 5;
        activity.prefs.edit().putInt("iAppCounterTill_FacebookLike", activity.facebookLikeCounter).apply();
        activity.trackEvent("FACEBOOK", "LATER", "", 0L);
        activity.dialog1.dismiss();
    }
}
