/*
 * Cancel handler for the unsubscribe confirmation dialog, which reaches the activity through
 * UnSubscribeListener and hides the catalog.
 */
package com.brivira.vod;

class UnSubscribeCancelListener implements android.content.DialogInterface.OnCancelListener {
    final UnSubscribeListener owner;
    UnSubscribeCancelListener(UnSubscribeListener owner) { this.owner = owner; }

    @Override
    public void onCancel(android.content.DialogInterface dialog) {
        owner.owner.hideCatalog();
    }
}
