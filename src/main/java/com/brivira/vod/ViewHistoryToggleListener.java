/*
 * Click handler that flips the activity's viewHistoryEnabled flag, saves the result under
 * bSaveHistory and updates the account dialog's history label to match.
 */
package com.brivira.vod;

/**
 * Toggle the view-history preference on click.
 */
class ViewHistoryToggleListener implements android.view.View.OnClickListener {
    final VodActivity owner;
    ViewHistoryToggleListener(VodActivity owner) { this.owner = owner; }

    @Override
    public void onClick(android.view.View v) {
        // Each click inverts the flag, so two clicks restore the starting value, and the label
        // always follows the new value.
        owner.viewHistoryEnabled = !owner.viewHistoryEnabled;
        owner.prefs.edit().putBoolean("bSaveHistory", owner.viewHistoryEnabled).apply();
        ((android.widget.TextView) owner.accountDialog.findViewById(ViewIds.TV_Account_ViewHistory)).setText(
                owner.viewHistoryEnabled ? StringResourceIds.TV_Account_ViewHistory_Enabled : StringResourceIds.TV_Account_ViewHistory_Disabled
        );
    }
}
