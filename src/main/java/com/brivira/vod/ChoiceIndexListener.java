package com.brivira.vod;

/**
 * Record the user's selection in a single-choice alert.
 */
class ChoiceIndexListener implements android.content.DialogInterface.OnClickListener {
    final VodActivity owner;
    ChoiceIndexListener(VodActivity owner) { this.owner = owner; }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        // Only stores the index; nothing is saved until a positive button reads it.
        owner.savedChoice = which;
    }
}
