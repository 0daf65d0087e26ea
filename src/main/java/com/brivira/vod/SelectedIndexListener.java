package com.brivira.vod;

/**
 * Capture the user's highlighted selection in a {@code setSingleChoiceItems} dialog.
 */
class SelectedIndexListener implements android.content.DialogInterface.OnClickListener {
    final VodActivity owner;
    SelectedIndexListener(VodActivity owner) { this.owner = owner; }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        // Only records the index; a positive-button listener reads savedChoice and commits it.
        owner.savedChoice = which;
    }
}
