/*
 * Forwards a click to approveButton only while that button is enabled, so its disabled state also
 * blocks this second entry point.
 */
package com.payment.ui;

import android.view.View;

class ProxyClickListener implements View.OnClickListener {
    final PaymentFlow owner;

    ProxyClickListener(PaymentFlow paymentFlow) {
        this.owner = paymentFlow;
    }

    public void onClick(View view) {
        if (this.owner.approveButton.isEnabled()) {
            this.owner.approveButton.performClick();
        }
    }
}
