/*
 * Fetches the device's tags through MelrerelTagsAPI.getDeviceTags on a background thread, logs
 * them, and passes them to GetDeviceTagsCallback.
 */
package com.melrerel.asyncs.tags;

import android.annotation.TargetApi;
import android.os.AsyncTask;

import com.melrerel.api.tags.MelrerelTagsAPI;
import com.melrerel.utils.Utils;

import java.util.ArrayList;

@TargetApi(11)
public class GetDeviceTagsAsync extends AsyncTask<Void,Void, ArrayList<String>>
{
	/* Caller Activity */ DeviceTagsCallback delegate = null;
		
	public GetDeviceTagsAsync(DeviceTagsCallback delegate)
	{
		this.delegate = delegate;
	}

	/**
	 * Each instance can start only once, as with any AsyncTask, so getDeviceTags must be called on
	 * a fresh object for every request.
	 */
	public void getDeviceTags()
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
		return MelrerelTagsAPI.getInstance().getDeviceTags();
	}
	
	@Override
	protected void onPostExecute(ArrayList<String> result)
	{
		Utils.Log("GetDeviceTagsAsync Device Tags : " + result);
		if (delegate != null)
		{
			Utils.Debug("GetDeviceTagsAsync Calling GetDeviceTagsCallback : " + result);
			// The list is passed on unfiltered, including null.
			delegate.GetDeviceTagsCallback(result);
		}
	}
}
