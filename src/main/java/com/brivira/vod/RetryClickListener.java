/*
 * Dialog button handler that calls resumeNetwork, ignoring the dialog and which arguments.
 */
package com.brivira.vod;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final VodActivity activity;
    RetryClickListener(VodActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.resumeNetwork();
    }
}
