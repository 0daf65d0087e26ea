/*
 * Handles the "later" choice on the app-rating prompt: it sets the rating counter to 9, saves it,
 * tracks a store-specific LATER event and closes alternateDialog.
 */
package com.brivira.vod;

import android.view.View;

class AppRateLaterClickListener implements View.OnClickListener {
    final VodActivity activity;
    AppRateLaterClickListener(VodActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View view) {
        activity.appRateCounter = 9;
        activity.prefs.edit().putInt("iAppCounterTill_AppStoreRate", activity.appRateCounter).apply();
        // The tracked category follows isAmazonStore, so each store's counts stay separate.
        if (! activity.isAmazonStore)
            activity.trackEvent("GOOGLE_PLAY", "LATER", "", 0L);
        else
            activity.trackEvent("AMAZON", "LATER", "", 0L);
        activity.alternateDialog.dismiss();
    }
}
