/*
 * Asks the shared MelrerelTagsAPI instance to clear its tag cache off the main thread, then logs
 * the Boolean outcome and passes it to ClearTagsCacheCallback.
 */
package com.melrerel.asyncs.tags;

import android.annotation.TargetApi;
import android.os.AsyncTask;

import com.melrerel.api.tags.MelrerelTagsAPI;
import com.melrerel.utils.Utils;

@TargetApi(11)
public class CleanDeviceCacheAsync extends AsyncTask<Void,Void,Boolean>
{
	/* Caller Activity */ DeviceTagsCallback delegate = null;
		
	public CleanDeviceCacheAsync(DeviceTagsCallback delegate)
	{
		this.delegate = delegate;
	}

	public void clearDeviceTagsCache()
	{
		// Thread pool when Utils allows parallel execution, plain execute otherwise; the task
		// needs no input, so an empty Void array is passed.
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
	protected Boolean doInBackground(Void... params)
	{
		return MelrerelTagsAPI.getInstance().cleanTagCache();
	}
	
	@Override
	protected void onPostExecute(Boolean result)
	{
		Utils.Log("CleanDeviceCacheAsync Device Tags : " + result);
		if (delegate != null)
		{
			Utils.Debug("CleanDeviceCacheAsync Calling ClearTagsCacheCallback : " + result);
			delegate.ClearTagsCacheCallback(result);
		}
	}
}
