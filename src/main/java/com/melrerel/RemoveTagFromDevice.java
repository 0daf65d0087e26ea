package com.melrerel;

import android.os.AsyncTask;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.b;
import com.adobe.fre.c;
import com.adobe.fre.d;

import java.util.ArrayList;

public class RemoveTagFromDevice implements FREFunction {

	String tag = null;
	ArrayList<String> allTags;
	public ArrayList<String> mDeviceTagsList = null;
	public ArrayList<String> mRemovedTags = null;
	private static FREContext mGlobalContext;

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		System.out.println("inside addTagToDevice");

		// A fresh list on every call, so only this call's tag is sent for removal.
		mRemovedTags = new ArrayList<String>();

		Melrerel.freContext = ctx;

		// On failure, tag keeps its value from the previous call, or null on the first.
		try {
			tag = args[0].getAsString();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (c e) {
			e.printStackTrace();
		} catch (b e) {
			e.printStackTrace();
		} catch (d e) {
			e.printStackTrace();
		}

		new RemoveTagAsync().execute();

		return null;
	}

	public class RemoveTagAsync extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			mRemovedTags.add(tag);
			Melrerel.removeTagsFromDevice(mRemovedTags);
			// The device tags are read again after the removal, so the list reflects the server
			// state after it.
			mDeviceTagsList = Melrerel.getDeviceTags();
			return null;
		}
	}

	private static FREContext getmGlobalContext() {
		return mGlobalContext;
	}

	private static void setmGlobalContext(FREContext mGlobalContext) {
		RemoveTagFromDevice.mGlobalContext = mGlobalContext;
	}

}
