/*
 * Replaces the platform password transformation: for any text in the view, it returns a
 * MaskedSequence that shows '*' for each character of the source.
 */
package com.brivira.vod;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

class MaskingTransformation extends PasswordTransformationMethod {
    final VodActivity activity;
    MaskingTransformation(VodActivity activity) {
      this.activity = activity;
    }
	
    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new MaskedSequence(this, source);
    }
}
