/*
 * A password transformation that swaps the shown text for a MaskedCharSequence, so characters
 * display as '*' while the real text is untouched.
 */
package com.payment.ui;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

class PasswordMaskMethod extends PasswordTransformationMethod {
    final PaymentFlow owner;

    PasswordMaskMethod(PaymentFlow paymentFlow) {
        this.owner = paymentFlow;
    }

    public CharSequence getTransformation(CharSequence charSequence, View view) {
        return new MaskedCharSequence(this, charSequence);
    }
}
