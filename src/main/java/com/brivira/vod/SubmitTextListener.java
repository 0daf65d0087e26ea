/*
 * Dialog button handler that stores the text from passwordInput in enteredPassword, starts a
 * CheckDemoPasswordTask with it, and then shows the progress dialog.
 */
package com.brivira.vod;

import android.content.DialogInterface;

class SubmitTextListener implements DialogInterface.OnClickListener {

    private final VodActivity activity;

    SubmitTextListener(VodActivity vodActivity) {
        this.activity = vodActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.enteredPassword = activity.passwordInput.getText().toString();
        activity.executeTaskWithStrings(new CheckDemoPasswordTask(activity), new String[]{activity.enteredPassword});
        activity.progressDialog.show();
    }
}
