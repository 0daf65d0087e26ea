/*
 * Dialog button handler that finishes the activity, whatever dialog or button triggered it.
 */
package com.brivira.vod;

import android.content.DialogInterface;

class ExitAppClickListener implements DialogInterface.OnClickListener {
    final VodActivity activity;
    ExitAppClickListener(VodActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
