/*
 * Dialog button handler whose only action is to call the activity's ignoreNetworkChange; unlike
 * ConfirmAndCloseListener, it leaves adShown unchanged.
 */
package com.brivira.vod;

import android.content.DialogInterface;

class CloseOnClickListener implements DialogInterface.OnClickListener {

    private final VodActivity activity;

    CloseOnClickListener(VodActivity vodActivity) {
        this.activity = vodActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.ignoreNetworkChange();
    }
}
