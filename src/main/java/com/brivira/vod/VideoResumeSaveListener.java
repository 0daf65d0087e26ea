/*
 * Positive-button handler that copies savedChoice into videoResume and saves it under
 * iVS_ResumeMode in preferences. It then labels the Account dialog's resume field Ask, Resume or
 * Restart for 0, 1 or 2.
 */
package com.brivira.vod;

/**
 * Positive button: persist the video-resume choice and update the Account
 * dialog's resume label.
 */
class VideoResumeSaveListener implements android.content.DialogInterface.OnClickListener {
    final VodActivity owner;
    VideoResumeSaveListener(VodActivity owner) { this.owner = owner; }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        // The dialog's item listener must already have set savedChoice, because the which argument
        // is not read here.
        owner.videoResume = owner.savedChoice;
        owner.prefs.edit().putInt("iVS_ResumeMode", owner.videoResume).apply();
        String strTitle = "";
        switch (owner.videoResume) {
            case 0:
                strTitle = owner.getString(StringResourceIds.TV_Account_VideoResume_Ask);
                break;
            case 1:
                strTitle = owner.getString(StringResourceIds.TV_Account_VideoResume_Resume);
                break;
            case 2:
                strTitle = owner.getString(StringResourceIds.TV_Account_VideoResume_Restart);
                break;
            // Any other value is still saved, but it leaves the resume label empty.
            default:
                break;
        }
        ((android.widget.TextView) owner.accountDialog.findViewById(ViewIds.TV_Account_VideoResume)).setText(strTitle);
    }
}
