/*
 * Dialog button handler that closes the hosting activity through Activity.finish, whichever button
 * index was clicked.
 */
package com.brivira.vod;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {

    private final VodActivity activity;

    FinishOnClickListener(VodActivity vodActivity) {
        this.activity = vodActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
