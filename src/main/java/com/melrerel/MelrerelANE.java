package com.melrerel;

import com.adobe.fre.FREContext;

public class MelrerelANE {
	public void initialize() {
	}

	public void dispose() {
	}

	/**
	 * extId is ignored. Every context gets the same function table.
	 */
	public FREContext createContext(String extId) {
		return new ANEContext();
	}

}
