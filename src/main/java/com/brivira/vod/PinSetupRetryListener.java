/*
 * Neutral button of the PIN mismatch dialog built by PinTextWatcher, which reaches the activity
 * through the watcher and reopens the kids-mode PIN dialog with true.
 */
package com.brivira.vod;

class PinSetupRetryListener implements android.content.DialogInterface.OnClickListener {
    final PinTextWatcher owner;
    PinSetupRetryListener(PinTextWatcher owner) { this.owner = owner; }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        owner.owner.showKidsModePinDialog(true);
    }
}
