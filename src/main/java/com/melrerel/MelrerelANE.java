/*
 * Extension entry point; createContext returns a new ANEContext for every extId.
 */
package com.melrerel;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class MelrerelANE implements FREExtension {
	public void initialize() {
	}

	public void dispose() {
	}

	public FREContext createContext(String extId) {
		return new ANEContext();
	}

}
