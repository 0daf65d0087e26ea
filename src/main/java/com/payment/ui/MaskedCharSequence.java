/*
 * Presents text masked: the real length is kept, and sub-sequences stay masked by wrapping the
 * real slice.
 */
package com.payment.ui;

class MaskedCharSequence implements CharSequence {
    final PasswordMaskMethod mask;
    private final CharSequence text;

    public MaskedCharSequence(PasswordMaskMethod passwordMaskMethod, CharSequence charSequence) {
        this.mask = passwordMaskMethod;
        this.text = charSequence;
    }

    // Every character is shown as '*'
    public char charAt(int i) {
        return '*';
    }

    public int length() {
        // Length comes from the real text, so cursor and selection positions still match it.
        return this.text.length();
    }

    public CharSequence subSequence(int i, int i2) {
        return new MaskedCharSequence(this.mask, this.text.subSequence(i, i2));
    }
}
