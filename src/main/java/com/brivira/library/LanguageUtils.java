package com.brivira.library;

/**
 * The app's text direction, set once from the App_IsDirectionLTR string at start-up and read by
 * every screen that mirrors its views or aligns its text.
 */
public class LanguageUtils {
	/** True for a left-to-right app language, false for right-to-left. */
	public static boolean isDirectionLTR = true;
}
