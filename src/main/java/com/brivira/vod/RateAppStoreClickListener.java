package com.brivira.vod;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class RateAppStoreClickListener implements View.OnClickListener {
    final VodActivity activity;
    RateAppStoreClickListener(VodActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View view) {
        Intent i;
        // Picks the Google Play or Amazon store URI for this package.
        if (! activity.isAmazonStore)
            i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        else
            i = new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?p=" + activity.getPackageName()));

        // startActivity throws when no app handles the URI. The counter and tracking below then
        // never run, and the failure message is shown instead.
        try {
            activity.progressDialog.show();
            activity.startActivity(i);
            // Every choice writes the same key: -10 here, 27 after email and 9 for later.
            activity.appRateCounter = -10;
            activity.prefs.edit().putInt("iAppCounterTill_AppStoreRate", activity.appRateCounter).apply();
            if (! activity.isAmazonStore)
                activity.trackEvent("GOOGLE_PLAY", "RATE", "", 0L);
            else
                activity.trackEvent("AMAZON", "RATE", "", 0L);
        } catch (Exception e) {
            activity.progressDialog.dismiss();
            activity.showToast(activity.getString(StringResourceIds.M_AppStoreRate_Failed), true);
        }
        // The dialog is dismissed on success and on failure.
        activity.alternateDialog.dismiss();
    }
}
