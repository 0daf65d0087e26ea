/*
 * Stand-in for the AdWords conversion tracking SDK's AdWordsAutomatedUsageReporter (not served on
 * Maven Central), under the name the app calls: com.google.a.a.a. Nothing is reported; the stand-in
 * keeps the conversion ids that were enabled.
 */
package com.google.a.a;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class a {
	private static final Set<String> enabledConversionIds = new LinkedHashSet<String>();

	/** enableAutomatedUsageReporting(context, conversionId). */
	public static synchronized void a(Context context, String conversionId) {
		enabledConversionIds.add(conversionId);
	}

	/** Stand-in only: the conversion ids enabled so far. */
	public static synchronized Set<String> enabledConversionIds() {
		return new LinkedHashSet<String>(enabledConversionIds);
	}
}
