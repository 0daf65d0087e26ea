package com.melrerel;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Forwards the app's activation to Melrerel.onStart. It ignores args and does not update
 * Melrerel.freContext.
 */
public class OnActivate implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		Melrerel.onStart();
		return null;
	}

}
