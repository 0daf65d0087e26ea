package com.brivira.vod;

import android.view.View;

/**
 * The version row of the account screen: downloads and installs the app version the account
 * offers.
 */
class VersionClickListener implements View.OnClickListener {
    final VodActivity activity;

    VersionClickListener(VodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.accountDialog.dismiss();
        activity.downloadNewVersion();
    }
}
