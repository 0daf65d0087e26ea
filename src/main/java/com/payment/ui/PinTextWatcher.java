/*
 * Drives the four PIN boxes: after each change it passes the text to onPinDigitEntered, advances
 * pinIndex and moves focus to the next box. On the fourth count in setup mode, it saves the PIN,
 * clears the boxes and asks for the PIN again. Outside setup mode, it compares the second entry
 * with the saved one. A match starts SetPinCodeTask; a mismatch shows an alert that leads back to
 * showPinSetup.
 */
package com.payment.ui;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class PinTextWatcher implements TextWatcher {
    final PaymentFlow owner;

    PinTextWatcher(PaymentFlow paymentFlow) {
        this.owner = paymentFlow;
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public void afterTextChanged(Editable editable) {
        this.owner.onPinDigitEntered(editable.toString());
        // pinIndex counts afterTextChanged calls, not digits: counts 1, 2 and 3 move focus to
        // boxes 2, 3 and 4, and count 4 finishes an entry.
        this.owner.pinIndex++;
        switch (this.owner.pinIndex) {
            case 1:
                this.owner.pinBox2.requestFocus();
                return;
            case 2:
                this.owner.pinBox3.requestFocus();
                return;
            case 3:
                this.owner.pinBox4.requestFocus();
                return;
            case 4:
                if (this.owner.pinSetupMode) {
                    // First entry complete: keep it and ask for the PIN again to verify
                    this.owner.last4Digits = this.owner.pinEntered;
                    this.owner.pinEntered = "";
                    this.owner.pinBox1.setText("");
                    this.owner.pinBox2.setText("");
                    this.owner.pinBox3.setText("");
                    this.owner.pinBox4.setText("");
                    ((TextView) this.owner.dialog.findViewById(ViewIds.TV_Message)).setText(this.owner.resources.getString(StringIds.SP_TV_PC_VerifyNum));
                    // The reset comes after the four setText calls, so any counting those calls
                    // trigger is discarded before the second entry.
                    this.owner.pinIndex = 0;
                    this.owner.pinBox1.requestFocus();
                    this.owner.pinSetupMode = false;
                    return;
                } else if (this.owner.pinEntered.equals(this.owner.last4Digits)) {
                    ((InputMethodManager) this.owner.context.getSystemService("input_method")).hideSoftInputFromWindow(this.owner.dialog.findViewById(ViewIds.ET_PC_Num1).getWindowToken(), 0);
                    this.owner.dialog.dismiss();
                    this.owner.showProgress();
                    PaymentFlow paymentFlow = this.owner;
                    paymentFlow.switchTask(paymentFlow.fetchPlansTask, paymentFlow.fetchPlansTask = new SetPinCodeTask(this.owner));
                    return;
                } else {
                    // On a mismatch, progress stays shown behind the alert, whose button calls
                    // showPinSetup through RetryPinListener.
                    this.owner.showProgress();
                    this.owner.dialog.dismiss();
                    new AlertDialog.Builder(this.owner.context).setTitle(this.owner.resources.getString(StringIds.SP_T_PC_SetupNum)).setMessage(this.owner.resources.getString(StringIds.SP_TV_PC_VerifyNum_Failed)).setCancelable(true).setNeutralButton(StringIds.SP_Confirmation, new RetryPinListener(this)).show();
                    return;
                }
            default:
                return;
        }
    }
}
