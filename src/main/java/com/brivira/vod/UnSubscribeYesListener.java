/*
 * Yes button of the unsubscribe confirmation, which shows progress, hides the catalog and then
 * runs a new UnSubscribeTask on the activity reached through the owning listener.
 */
package com.brivira.vod;

class UnSubscribeYesListener implements android.content.DialogInterface.OnClickListener {
    final UnSubscribeListener owner;
    UnSubscribeYesListener(UnSubscribeListener owner) { this.owner = owner; }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        owner.owner.progressDialog.show();
        owner.owner.hideCatalog();
        owner.owner.executeTask(new UnSubscribeTask(owner.owner));
    }
}
