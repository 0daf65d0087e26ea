/*
 * Opens the Inbox activity from the host activity and records the context in Melrerel.freContext.
 */
package com.melrerel;

import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.melrerel.activities.Inbox;

public class showInbox implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {

		System.out.println("inside showBrowser.call");
		Melrerel.freContext = ctx;
		Intent intent = new Intent(ctx.getActivity(), Inbox.class);
		// With CLEAR_TOP, an Inbox already in the task has the activities above it cleared instead
		// of another Inbox being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ctx.getActivity().startActivity(intent);
		return null;
	}
}
