/*
 * Handles the removeTagFromDevice call by reading a tag string from the first argument. An
 * AsyncTask then sends that tag in a one-element list to Melrerel.removeTagsFromDevice and
 * afterwards reloads the device's tags into mDeviceTagsList. call returns null before the task
 * finishes.
 */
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

		// A fresh list on every call, so each task sends only its own tag, even when several calls
		// overlap.
		mRemovedTags = new ArrayList<String>();

		Melrerel.freContext = ctx;

		// If reading the argument fails, the error is printed and no task is started.
		try {
			tag = args[0].getAsString();
			new RemoveTagAsync().execute();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (c e) {
			e.printStackTrace();
		} catch (b e) {
			e.printStackTrace();
		} catch (d e) {
			e.printStackTrace();
		}

		return null;
	}

	public class RemoveTagAsync extends AsyncTask<Void, Void, Void> {
		private final String mTag = tag;
		/**
		 * Both the tag and the list are captured when the task is created, so a later call that
		 * replaces the fields does not affect a running task.
		 */
		private final ArrayList<String> mTags = mRemovedTags;
		@Override
		protected Void doInBackground(Void... params) {
			mTags.add(mTag);
			Melrerel.removeTagsFromDevice(mTags);
			// The tags are read again only after the removal call returns.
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
