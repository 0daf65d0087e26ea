package com.brivira.vod;

/**
 * Capture the user's highlighted selection in a {@code setSingleChoiceItems} dialog.
 */
class SelectionIndexListener implements android.content.DialogInterface.OnClickListener {
    final VodActivity owner;
    SelectionIndexListener(VodActivity owner) { this.owner = owner; }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        // savedChoice is shared across dialogs, so the last index highlighted in any of them wins.
        owner.savedChoice = which;
    }
}
