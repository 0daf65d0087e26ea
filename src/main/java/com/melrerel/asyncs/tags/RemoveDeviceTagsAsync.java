/*
 * Removes the given tags from the device through the shared MelrerelTagsAPI instance on a
 * background thread and reports success to RemoveDeviceTagsCallback; removeDeviceTags stores the
 * list, then starts the task.
 */
package com.melrerel.asyncs.tags;

import android.annotation.TargetApi;
import android.os.AsyncTask;

import com.melrerel.api.tags.MelrerelTagsAPI;
import com.melrerel.utils.Utils;

import java.util.ArrayList;

@TargetApi(11)
public class RemoveDeviceTagsAsync extends AsyncTask<String,Void,Boolean>
{
	/* Caller Activity */ DeviceTagsCallback delegate = null;
	
	ArrayList<String> tagsToRemove = null;
	
	public RemoveDeviceTagsAsync(DeviceTagsCallback delegate)
	{
		this.delegate = delegate;
	}

	public void removeDeviceTags(ArrayList<String> tags)
	{
		// Only the reference is stored; doInBackground reads this same list later on the worker
		// thread.
		this.tagsToRemove = tags;
		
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
		// Null or empty input fails with false and never reaches the tags API.
		if(tagsToRemove==null || tagsToRemove.size()==0)
		{
			return false;
		}
		
		return MelrerelTagsAPI.getInstance().removeTagsFromDevice(tagsToRemove);
	}
	
	@Override
	protected void onPostExecute(Boolean result)
	{
		Utils.Log("RemoveDeviceTagsAsync Device Tags : " + result);
		if (delegate != null)
		{
			Utils.Debug("RemoveDeviceTagsAsync Calling GetDeviceTagsCallback : " + result);
			delegate.RemoveDeviceTagsCallback(result);
		}
	}
}
