/*
 * Opens the app's Facebook page, preferring the Facebook app when its package is found and falling
 * back to the plain web address. When the page opens, the like counter is set to -10, saved and
 * tracked. When startActivity throws, the progress dialog is closed and a failure toast is shown.
 * dialog1 is dismissed in both cases.
 */
package com.brivira.vod;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class FacebookLikeClickListener implements View.OnClickListener {
    final VodActivity activity;
    FacebookLikeClickListener(VodActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View view) {
        String dFacebookLike = "https://www.facebook.com/" + activity.getString(StringResourceIds.App_FacebookName);
        Intent i;
        try {
            // open in the Facebook app when it is installed, otherwise in the browser
            activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            i = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + dFacebookLike));
            activity.logEvent(activity.logger.logTbd, "TBD", "dFacebookLike = fb://facewebmodal/f?href=" + dFacebookLike);
        } catch (Exception e) {
            // getPackageInfo throws when the package is absent, which brings control here with the
            // web address.
            i = new Intent(Intent.ACTION_VIEW, Uri.parse(dFacebookLike));
            activity.logEvent(activity.logger.logTbd, "TBD", "dFacebookLike = " + dFacebookLike);
        }

        try {
            activity.progressDialog.show();
            activity.startActivity(i);
            activity.facebookLikeCounter = -10;
            activity.prefs.edit().putInt("iAppCounterTill_FacebookLike", activity.facebookLikeCounter).apply();
            activity.trackEvent("FACEBOOK", "LIKE", "", 0L);
        } catch (Exception e) {
            // The counter is left unchanged on this path, so the prompt's later timing is not
            // affected by a failed launch.
            activity.progressDialog.dismiss();
            activity.showToast(activity.getString(StringResourceIds.M_FacebookLike_Failed), true);
        }
        activity.dialog1.dismiss();
    }
}
