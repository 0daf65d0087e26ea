package com.brivira.vod;

/**
 * Capture the user's highlighted video-quality selection; if high quality (2)
 * is picked and isTv is false, show a warning modal.
 */
class VideoQualityHqWarningListener implements android.content.DialogInterface.OnClickListener {
    final VodActivity owner;
    VideoQualityHqWarningListener(VodActivity owner) { this.owner = owner; }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        // Recorded before the check, so the choice is kept even when the warning appears.
        owner.savedChoice = which;
        // The warning is informational: its only button has no listener, and the choice stands.
        if (which == 2 && !owner.isTv) {
            owner.dialogBuilder(StringResourceIds.T_VideoQualityHQ, StringResourceIds.M_VideoQualityHQ)
                    .setIcon(android.R.drawable.stat_sys_warning)
                    .setNeutralButton(StringResourceIds.Confirmation, null)
                    .setCancelable(true)
                    .show();
        }
    }
}
