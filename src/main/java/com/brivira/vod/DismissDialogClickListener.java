/*
 * View click handler that dismisses the activity's accountDialog, reading that field at click time
 * rather than at construction.
 */
package com.brivira.vod;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    private final VodActivity activity;

    DismissDialogClickListener(VodActivity vodActivity) {
        this.activity = vodActivity;
    }

    @Override
    public void onClick(View v) {
        activity.accountDialog.dismiss();
    }
}
