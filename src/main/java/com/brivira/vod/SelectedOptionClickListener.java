/*
 * Stores the click's which value, an item index or a button constant, in savedChoice, and does
 * nothing else.
 */
package com.brivira.vod;

import android.content.DialogInterface;

class SelectedOptionClickListener implements DialogInterface.OnClickListener {
    final VodActivity activity;
    SelectedOptionClickListener(VodActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.savedChoice = which;
    }
}
