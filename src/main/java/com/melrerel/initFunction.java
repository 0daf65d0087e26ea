/*
 * Handles the init call. It stores the context, points MelrerelManager at the host activity and
 * reads the SDK key, secret key and default activity class from the first three arguments. It then
 * starts initAsync with these values, marked as the AIR version.
 */
package com.melrerel;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.melrerel.asyncs.initAsync;

public class initFunction implements FREFunction {

	double test;
	String mSetAppSDKKey;
	String mSetAppSecretKey;
	String mSetAppDefaultActivityClass;
	boolean mInboxEnabled;
	static FREContext mCtx = null;

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {

		mCtx = ctx;

		// This runs before the arguments are read, so the activity is set even when reading them
		// fails.
		MelrerelManager.mContext = mCtx.getActivity();

		try {

			mSetAppSDKKey = args[0].getAsString();
			mSetAppSecretKey = args[1].getAsString();
			mSetAppDefaultActivityClass = args[2].getAsString();
			// The inbox flag is always true; no fourth argument is read.
			mInboxEnabled = true;

		} catch (Exception e) {
			Log.e("in:initFunction", e.getMessage());
		}
		
		MelrerelManager.isAirVersion = true;
		new initAsync(mCtx.getActivity(), mSetAppSDKKey, mSetAppSecretKey,
				mSetAppDefaultActivityClass, mInboxEnabled).execute();
		return null;
	}
}
