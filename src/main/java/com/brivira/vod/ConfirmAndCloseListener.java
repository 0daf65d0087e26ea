/*
 * Dialog button handler that sets the activity's adShown flag to true and then calls
 * ignoreNetworkChange, whichever button index is passed.
 */
package com.brivira.vod;

import android.content.DialogInterface;

class ConfirmAndCloseListener implements DialogInterface.OnClickListener {

    private final VodActivity activity;

    ConfirmAndCloseListener(VodActivity vodActivity) {
        this.activity = vodActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.adShown = true;
        activity.ignoreNetworkChange();
    }
}
