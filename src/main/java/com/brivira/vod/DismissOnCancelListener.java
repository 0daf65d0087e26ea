/*
 * Dialog cancel handler that only calls the activity's ignoreNetworkChange, the same action
 * CloseOnClickListener takes for a button click.
 */
package com.brivira.vod;

import android.content.DialogInterface;

class DismissOnCancelListener implements DialogInterface.OnCancelListener {

    private final VodActivity activity;

    DismissOnCancelListener(VodActivity vodActivity) {
        this.activity = vodActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.ignoreNetworkChange();
    }
}
