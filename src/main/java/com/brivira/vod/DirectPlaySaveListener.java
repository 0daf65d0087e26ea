/*
 * Positive-button handler that takes the index last stored in savedChoice as the direct-play mode.
 * It saves that mode under iVS_DirectPlay in preferences and sets the matching text on the Account
 * dialog's direct-play label.
 */
package com.brivira.vod;

/**
 * Positive button: persist the direct-play-mode choice and update the Account
 * dialog's direct-play label.
 */
class DirectPlaySaveListener implements android.content.DialogInterface.OnClickListener {
    final VodActivity owner;
    DirectPlaySaveListener(VodActivity owner) { this.owner = owner; }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        // The dialog's item listener must already have set savedChoice, because this handler
        // ignores its own which argument.
        owner.directPlayMode = owner.savedChoice;
        owner.prefs.edit().putInt("iVS_DirectPlay", owner.directPlayMode).apply();
        String strTitle = "";
        switch (owner.directPlayMode) {
            case 0:
                strTitle = owner.getString(StringResourceIds.TV_Account_DirectPlay_No);
                break;
            case 1:
                strTitle = owner.getString(StringResourceIds.TV_Account_DirectPlay_Yes);
                break;
            case 2:
                strTitle = owner.getString(StringResourceIds.TV_Account_DirectPlay_KidsModeYes);
                break;
            // Any value outside 0 to 2 is still saved, but it leaves the label blank.
            default:
                break;
        }
        ((android.widget.TextView) owner.accountDialog.findViewById(ViewIds.TV_Account_DirectPlay)).setText(strTitle);
    }
}
