/*
 * Positive-button handler that copies savedChoice into connectionState and saves it under
 * iVS_NWCMode in preferences. It then labels the Account dialog's video-quality field Auto, Low or
 * High for 0, 1 or 2.
 */
package com.brivira.vod;

/**
 * Positive button: persist the network-condition-mode choice and update the
 * Account dialog's video-quality label.
 */
class VideoQualitySaveListener implements android.content.DialogInterface.OnClickListener {
    final VodActivity owner;
    VideoQualitySaveListener(VodActivity owner) { this.owner = owner; }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        // savedChoice is set beforehand by the dialog's item listener, for example
        // VideoQualityHqWarningListener, and the which argument is not used.
        owner.connectionState = owner.savedChoice;
        owner.prefs.edit().putInt("iVS_NWCMode", owner.connectionState).apply();
        String strTitle = "";
        switch (owner.connectionState) {
            case 0:
                strTitle = owner.getString(StringResourceIds.TV_Account_VideoQuality_Auto);
                break;
            case 1:
                strTitle = owner.getString(StringResourceIds.TV_Account_VideoQuality_Low);
                break;
            case 2:
                strTitle = owner.getString(StringResourceIds.TV_Account_VideoQuality_High);
                break;
            // A value outside 0 to 2 is still saved, but it leaves the label blank.
            default:
                break;
        }
        ((android.widget.TextView) owner.accountDialog.findViewById(ViewIds.TV_Account_VideoQuality)).setText(strTitle);
    }
}
