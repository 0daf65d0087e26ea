/*
 * Recomputes the confirm button's state through updateConfirmButton whenever a spinner item is
 * chosen; clearing the selection changes nothing.
 */
package com.payment.ui;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final PaymentFlow owner;

    SpinnerSelectionListener(PaymentFlow paymentFlow) {
        this.owner = paymentFlow;
    }

    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        this.owner.updateConfirmButton();
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
