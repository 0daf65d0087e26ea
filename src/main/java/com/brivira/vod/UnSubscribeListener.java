/*
 * Starts the unsubscribe flow by closing the account dialog and opening a cancelable yes/no
 * warning. Its three helper listeners each hold this listener and reach the activity through its
 * owner field.
 */
package com.brivira.vod;

/**
 * Dismisses the account dialog and shows the unsubscribe confirmation dialog.
 */
class UnSubscribeListener implements android.view.View.OnClickListener {
    final VodActivity owner;
    UnSubscribeListener(VodActivity owner) { this.owner = owner; }

    @Override
    public void onClick(android.view.View v) {
        owner.accountDialog.dismiss();
        // Yes, No and cancelling with back all end in hideCatalog, and only Yes also runs
        // UnSubscribeTask.
        owner.dialogBuilder(StringResourceIds.T_UnSubscribe, StringResourceIds.M_UnSubscribe)
                .setIcon(android.R.drawable.stat_sys_warning)
                .setCancelable(true)
                .setPositiveButton(StringResourceIds.Yes, new UnSubscribeYesListener(this))
                .setNegativeButton(StringResourceIds.No, new UnSubscribeNoListener(this))
                .setOnCancelListener(new UnSubscribeCancelListener(this))
                .show();
    }
}
