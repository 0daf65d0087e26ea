/*
 * Handles the addTagToDevice call by reading a tag string from the first argument. An AsyncTask
 * then fetches the full tag list and the device's current tags on a background thread, appends the
 * new tag and sends the whole device list to Melrerel.addTagsToDevice. call returns null at once,
 * without waiting for the task.
 */
package com.melrerel;

import android.os.AsyncTask;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.b;
import com.adobe.fre.c;
import com.adobe.fre.d;
import com.melrerel.utils.Utils;

import java.util.ArrayList;

public class AddTagToDevice implements FREFunction {

	String tag = null;
	ArrayList<String> allTags;
	public ArrayList<String> mDeviceTagsList = null;
	/**
	 * Static, so every instance shares it and the most recent call's context replaces the earlier
	 * one.
	 */
	private static FREContext mGlobalContext;

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		System.out.println("inside addTagToDevice");

		setmGlobalContext(ctx);
		
		Melrerel.freContext = ctx;

		// If reading the argument fails, the error is printed and no task is started.
		try {
			tag = args[0].getAsString();
			new AddTagsAsync().execute();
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

	public class AddTagsAsync extends AsyncTask<Void, Void, Void> {
		/**
		 * The tag is copied when the task is created, so a later call overwriting the shared tag
		 * field cannot change this task's tag.
		 */
		private final String mTag = tag;
		@Override
		protected Void doInBackground(Void... params) {
			allTags = Melrerel.getTagList();
			Utils.Debug("Got tags List = " + allTags);
			mDeviceTagsList = Melrerel.getDeviceTags();
			// The tag is appended only when the full tag list came back non-null; addTagsToDevice
			// runs in either case.
			if (allTags != null) {
				Utils.Debug("Got tags from device = " + mDeviceTagsList);
				mDeviceTagsList.add(mTag);
			}
			Melrerel.addTagsToDevice(mDeviceTagsList);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

		}
	}

	public static FREContext getmGlobalContext() {
		return mGlobalContext;
	}

	public static void setmGlobalContext(FREContext mGlobalContext) {
		AddTagToDevice.mGlobalContext = mGlobalContext;
	}

}
