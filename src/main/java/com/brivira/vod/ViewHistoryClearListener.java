/*
 * Click handler that opens a cancelable warning dialog before history is cleared. Yes hands off to
 * ViewHistoryClearConfirmListener, while No has no listener and only closes the dialog, so nothing
 * is cleared.
 */
package com.brivira.vod;

/**
 * Show a confirmation modal before clearing view-history.
 */
class ViewHistoryClearListener implements android.view.View.OnClickListener {
    final VodActivity owner;
    ViewHistoryClearListener(VodActivity owner) { this.owner = owner; }

    @Override
    public void onClick(android.view.View v) {
        owner.dialogBuilder(StringResourceIds.TV_Account_ViewHistory, StringResourceIds.M_Account_ViewHistory_Clear)
                .setIcon(android.R.drawable.stat_sys_warning)
                .setCancelable(true)
                .setPositiveButton(StringResourceIds.Yes, new ViewHistoryClearConfirmListener(this))
                .setNegativeButton(StringResourceIds.No, null)
                .show();
    }
}
