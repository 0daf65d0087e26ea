/*
 * Editor-action handler for the voucher field. If the typed text is 4 to 15 characters long, it
 * shows progress and starts VoucherTask with the code and "0"; otherwise it shows an error dialog.
 */
package com.brivira.vod;

/**
 * Voucher EditText: action code or Enter key triggers voucher validation.
 */
class VoucherEditorActionListener implements android.widget.TextView.OnEditorActionListener {
    final VodActivity owner;
    VoucherEditorActionListener(VodActivity owner) { this.owner = owner; }

    @Override
    public boolean onEditorAction(android.widget.TextView v, int actionId, android.view.KeyEvent event) {
        boolean handled = false;
        // Search and Done IME actions count, and so does a hardware Enter key. Only Enter's
        // ACTION_DOWN event is accepted, so one press submits once.
        if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH ||
                actionId == android.view.inputmethod.EditorInfo.IME_ACTION_DONE ||
                ((event != null) && (event.getAction() == android.view.KeyEvent.ACTION_DOWN) && (event.getKeyCode() == android.view.KeyEvent.KEYCODE_ENTER))) {
            // Button or Enter key pressed
            String strKeyword = owner.voucherEditText.getText().toString();
            // The length is checked on the raw, untrimmed text, so "abc" (3) is rejected while a
            // 15-character code passes.
            if (strKeyword.length() >= 4 && strKeyword.length() <= 15) {
                owner.progressDialog.show();
                owner.executeTaskWithStrings(new VoucherTask(owner), new String[]{strKeyword, "0"});
            } else {
                owner.showErrorDialog(StringResourceIds.T_Voucher, StringResourceIds.M_Voucher_NotOK);
            }
            // Every matched action is reported as consumed, even when the length check fails.
            handled = true;
        }
        return handled;
    }
}
