/*
 * Yes button of the clear-history confirmation built by ViewHistoryClearListener, which runs a new
 * ClearViewHistoryTask on the activity reached through that listener's owner field.
 */
package com.brivira.vod;

/**
 * Positive-button listener: execute the clear-view-history task.
 */
class ViewHistoryClearConfirmListener implements android.content.DialogInterface.OnClickListener {
    final ViewHistoryClearListener owner;
    ViewHistoryClearConfirmListener(ViewHistoryClearListener owner) { this.owner = owner; }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        owner.owner.executeTask(new ClearViewHistoryTask(owner.owner));
    }
}
