/*
 * Adds a list of tags to the device on a background thread through the shared MelrerelTagsAPI
 * instance and reports success to SetDeviceTagsCallback; addDeviceTags stores the list before
 * starting the task.
 */
package com.melrerel.asyncs.tags;

import android.annotation.TargetApi;
import android.os.AsyncTask;

import com.melrerel.api.tags.MelrerelTagsAPI;
import com.melrerel.utils.Utils;

import java.util.ArrayList;

@TargetApi(11)
public class AddDeviceTagsAsync extends AsyncTask<String,Void,Boolean>
{
	/* Caller Activity */ DeviceTagsCallback delegate = null;
	
	ArrayList<String> tagsToAdd = null;
	
	public AddDeviceTagsAsync(DeviceTagsCallback delegate)
	{
		this.delegate = delegate;
	}

	public void addDeviceTags(ArrayList<String> tagsToAdd)
	{
		this.tagsToAdd = tagsToAdd;
		
		if (Utils.checkForParallelExecutionCapability())
		{
			executeOnExecutor(THREAD_POOL_EXECUTOR, new String[] {});
		}
		else
		{
			execute(new String[] {});
		}
	}

	@Override
	protected Boolean doInBackground(String... params)
	{
		// A null or empty list returns false without calling the tags API, so the delegate sees
		// failure.
		if(tagsToAdd==null || tagsToAdd.size()==0)
		{
			return false;
		}
		
		return MelrerelTagsAPI.getInstance().addTagsToDevice(tagsToAdd);
	}
	
	@Override
	protected void onPostExecute(Boolean result)
	{
		// Logged before the delegate check, so the result is logged even with no delegate.
		Utils.Log("GetDeviceTagsAsync Device Tags : " + result.toString());
		
		if (delegate != null)
		{
			Utils.Debug("GetDeviceTagsAsync Calling AddDeviceTagsCallback : " + result.toString());
			delegate.SetDeviceTagsCallback(result);
		}
	}
}
