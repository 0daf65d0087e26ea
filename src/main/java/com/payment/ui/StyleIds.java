package com.payment.ui;

/**
 * Style resource ids, compile-time constants like the other id classes.
 */
public final class StyleIds {
	public static final int SPDialogTheme = 2131558592;
}
