package com.brivira.vod;

/**
 * PIN setup/verify dialog — four digit fields, one step per entered digit:
 *   pinAttempts 1 → focus pinDigit2
 *   pinAttempts 2 → focus pinDigit3
 *   pinAttempts 3 → focus pinDigit4
 *   pinAttempts 4 → the full 4-digit string is in pinEntered
 *     - if isPinDialogShown: pinFirst = pinEntered; reset the fields; prompt to verify
 *     - otherwise:
 *         - match → hide keyboard, dismiss the dialog and run SetPinCodeTask
 *         - mismatch → dismiss and show a retry dialog (resetPinSetup)
 */
class PinTextWatcher implements android.text.TextWatcher {
    final VodActivity owner;
    PinTextWatcher(VodActivity owner) { this.owner = owner; }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(android.text.Editable s) {
        // Get PIN digit and update it
        owner.handlePinDigit(s.toString());

        // Counts text changes, not digits. Any change in a watched field advances the step, and
        // values above 4 fall to default and do nothing.
        owner.pinAttempts++;
        switch (owner.pinAttempts) {
            case 1:
                owner.pinDigit2.requestFocus();
                break;
            case 2:
                owner.pinDigit3.requestFocus();
                break;
            case 3:
                owner.pinDigit4.requestFocus();
                break;
            case 4:
                if (!owner.isPinDialogShown) {
                    // Check PIN and execute dispatch task
                    if (owner.pinEntered.equals(owner.pinFirst)) {
                        owner.progressDialog.show();
                        ((android.view.inputmethod.InputMethodManager)owner.getSystemService(android.content.Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(owner.kidsModePinDialog.findViewById(ViewIds.ET_PC_Num1).getWindowToken(), 0);
                        owner.kidsModePinDialog.dismiss();
                        // Only the verified PIN is sent, as the task's single argument.
                        owner.executeTaskWithStrings(new SetPinCodeTask(owner), new String[]{owner.pinEntered});
                    } else {
                        // PIN doesn't match, offer a retry
                        owner.kidsModePinDialog.dismiss();
                        // pinAttempts stays at 4 in this branch; only the retry button's
                        // resetPinSetup restarts entry.
                        owner.dialogBuilder(StringResourceIds.SP_T_PC_SetupNum, StringResourceIds.SP_TV_PC_VerifyNum_Failed)
                                .setCancelable(true)
                                .setNeutralButton(StringResourceIds.SP_Confirmation, new PinSetupRetryListener(this))
                                .show();
                    }
                } else {
                    // Reset PIN attempt screen and show verify message
                    owner.pinFirst = owner.pinEntered;
                    owner.pinEntered = "";
                    owner.pinDigit1.setText("");
                    owner.pinDigit2.setText("");
                    owner.pinDigit3.setText("");
                    owner.pinDigit4.setText("");
                    ((android.widget.TextView) owner.kidsModePinDialog.findViewById(ViewIds.TV_KidsMode_Message)).setText(owner.resources.getString(StringResourceIds.TV_PC_VerifyNum));
                    // Reset after the fields are cleared, so any steps counted by those clears are
                    // overwritten.
                    owner.pinAttempts = 0;
                    owner.pinDigit1.requestFocus();
                    // Cleared last, so the next fourth step goes to the compare branch instead of
                    // capturing again.
                    owner.isPinDialogShown = false;
                }
                break;
            default:
                break;
        }
    }
}
