/*
 * Starts an email to the support address read from a string resource, with the subject built from
 * appName and a second resource. It then sets the rating counter to 27, saves it, tracks a
 * store-specific EMAIL event and closes alternateDialog.
 */
package com.brivira.vod;

import android.content.Intent;
import android.view.View;

class EmailSupportClickListener implements View.OnClickListener {
    final VodActivity activity;
    EmailSupportClickListener(VodActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View view) {
        String[] emailArray = {activity.getString(StringResourceIds.M_AppStoreRate_SupportEmail)};
        Intent senderMail = new Intent(Intent.ACTION_SEND);
        senderMail.setType("plain/text");
        senderMail.putExtra(Intent.EXTRA_EMAIL, emailArray);
        senderMail.putExtra(Intent.EXTRA_SUBJECT, activity.appName + " - " +
                activity.getString(StringResourceIds.M_AppStoreRate_SupportSubject));
        // The progress dialog is shown before startActivity and is not dismissed by this handler.
        activity.progressDialog.show();
        activity.startActivity(senderMail);
        activity.appRateCounter = 27;
        activity.prefs.edit().putInt("iAppCounterTill_AppStoreRate", activity.appRateCounter).apply();
        if (! activity.isAmazonStore)
            activity.trackEvent("GOOGLE_PLAY", "EMAIL", "", 0L);
        else
            activity.trackEvent("AMAZON", "EMAIL", "", 0L);
        activity.alternateDialog.dismiss();
    }
}
