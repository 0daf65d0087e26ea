package com.brivira.vod;

/**
 * Style ids in name order from 0x7f0d0200 (clear of the payment package's and the push SDK's
 * styles). They must match the packaged resource table, and readers inline them when compiled.
 */
public final class StyleResourceIds {
	public static final int AlertDialogTheme = 0x7f0d0200;
	public static final int Dialog_Account = 0x7f0d0201;
	public static final int Dialog_Vod = 0x7f0d0202;
	public static final int MusicPlayer = 0x7f0d0203;
	public static final int MyDialogTheme = 0x7f0d0204;
	public static final int MyDialogTheme_F = 0x7f0d0205;
}
