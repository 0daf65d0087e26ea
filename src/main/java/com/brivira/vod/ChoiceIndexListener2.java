/*
 * Single-choice dialog handler that stores the clicked item index in the activity's
 * downloadNetworkType and starts no other action.
 */
package com.brivira.vod;

import android.content.DialogInterface;

class ChoiceIndexListener2 implements DialogInterface.OnClickListener {

    private final VodActivity activity;

    ChoiceIndexListener2(VodActivity vodActivity) {
        this.activity = vodActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.downloadNetworkType = which;
    }
}
