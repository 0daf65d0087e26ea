/*
 * Reads the tag list from MelrerelTagsAPI.getTagList on a background thread, logs it, and delivers
 * it to GetAppTagsCallback once the task completes.
 */
package com.melrerel.asyncs.tags;

import android.annotation.TargetApi;
import android.os.AsyncTask;

import com.melrerel.api.tags.MelrerelTagsAPI;
import com.melrerel.utils.Utils;

import java.util.ArrayList;

@TargetApi(11)
public class GetAppTagsAsync extends AsyncTask<Void,Void, ArrayList<String>>
{
	/* Caller Activity */ DeviceTagsCallback delegate = null;
		
	public GetAppTagsAsync(DeviceTagsCallback delegate)
	{
		this.delegate = delegate;
	}

	@TargetApi(11)
	public void getAppTags()
	{
		if (Utils.checkForParallelExecutionCapability())
		{
			executeOnExecutor(THREAD_POOL_EXECUTOR, new Void[] {});
		}
		else
		{
			execute(new Void[] {});
		}
	}

	@Override
	protected ArrayList<String> doInBackground(Void... params)
	{
		// The list is returned as is, so a null from the API reaches the delegate as null.
		return MelrerelTagsAPI.getInstance().getTagList();
	}
	
	@Override
	protected void onPostExecute(ArrayList<String> result)
	{
		Utils.Log("GetAppTagsAsync Device Tags : " + result);
		
		if (delegate != null)
		{
			Utils.Debug("GetAppTagsAsync Calling GetAppTagsCallback : " + result);
			// Skipped when no delegate was supplied, after the result has already been logged.
			delegate.GetAppTagsCallback(result);
		}
	}
}
