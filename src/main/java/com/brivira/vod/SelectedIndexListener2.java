/*
 * Single-choice dialog handler that stores the clicked item index in pendingSubtitleIndex;
 * SelectedItemConfirmListener later applies it only when it is above -1.
 */
package com.brivira.vod;

import android.content.DialogInterface;

class SelectedIndexListener2 implements DialogInterface.OnClickListener {

    private final VodActivity activity;

    SelectedIndexListener2(VodActivity vodActivity) {
        this.activity = vodActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.pendingSubtitleIndex = which;
    }
}
