/*
 * Dialog cancel handler that sets the activity's adShown flag to true and then calls
 * ignoreNetworkChange, the same two steps ConfirmAndCloseListener takes on a click.
 */
package com.brivira.vod;

import android.content.DialogInterface;

class CancelAndCloseListener implements DialogInterface.OnCancelListener {

    private final VodActivity activity;

    CancelAndCloseListener(VodActivity vodActivity) {
        this.activity = vodActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.adShown = true;
        activity.ignoreNetworkChange();
    }
}
