/*
 * Steps through PIN entry across the digit fields. After each text change it passes the new text
 * to handlePinDigit, counts the change in pinAttempts and moves focus on through pinDigit2 to
 * pinDigit4. On the fourth change it shows the progress dialog, closes the PIN dialog and runs a
 * CheckPinCodeTask with pinEntered. The focus order depends on pinAttempts starting at 0.
 */
package com.brivira.vod;

import android.text.Editable;
import android.text.TextWatcher;

class PinTextWatcher2 implements TextWatcher {
    final VodActivity activity;
    PinTextWatcher2(VodActivity activity) { this.activity = activity; }

    /**
     * Every text change counts as one attempt, deletions included, and handlePinDigit runs on each
     * one.
     */
    @Override
    public void afterTextChanged(Editable key) {
        activity.handlePinDigit(key.toString());
        activity.pinAttempts++;
        // Counts above 4 match no case, so further changes only call handlePinDigit and raise the
        // count.
        switch (activity.pinAttempts) {
            case 1:
                activity.pinDigit2.requestFocus();
                break;
            case 2:
                activity.pinDigit3.requestFocus();
                break;
            case 3:
                activity.pinDigit4.requestFocus();
                break;
            case 4:
                activity.progressDialog.show();
                activity.kidsModePinDialog.dismiss();
                CheckPinCodeTask cpcTask = new CheckPinCodeTask(activity);
                activity.executeTaskWithStrings(cpcTask, new String[] {activity.pinEntered});
        }
    }
    @Override
    public void beforeTextChanged (CharSequence memory, int start, int count, int before) {}
    @Override
    public void onTextChanged (CharSequence memory, int start, int before, int count) {}
}
