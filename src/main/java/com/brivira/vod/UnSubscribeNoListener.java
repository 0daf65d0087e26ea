/*
 * No button of the unsubscribe confirmation, which hides the catalog through the owning listener's
 * activity and starts no task.
 */
package com.brivira.vod;

class UnSubscribeNoListener implements android.content.DialogInterface.OnClickListener {
    final UnSubscribeListener owner;
    UnSubscribeNoListener(UnSubscribeListener owner) { this.owner = owner; }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        owner.owner.hideCatalog();
    }
}
