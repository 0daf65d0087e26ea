/*
 * Starts an opt-out request as soon as it is constructed: the background step calls
 * Melrerel.OptOut with the stored name and flag, and the result comes back to GetOptOutResult
 * together with that name.
 */
package com.melrerel.asyncs.optout;

import android.annotation.TargetApi;
import android.os.AsyncTask;

import com.melrerel.Melrerel;
import com.melrerel.utils.Utils;

@TargetApi(11)
public class OptOut extends AsyncTask<String,Void,Boolean>
{
	/* Caller Activity */ private OptOutCallback delegate = null;
	
	private String name = "";

	private Boolean value = false;
	
	public OptOut(String name , Boolean value , OptOutCallback delegate)
	{
		this.delegate = delegate;
		this.name = name;
		this.value = value;
				
		// Because construction also executes the task, sending another request means creating
		// another object.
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
		return Melrerel.OptOut(name, Boolean.valueOf(value.booleanValue()));
	}
	
	@Override
	protected void onPostExecute(Boolean result)
	{
		if (delegate != null)
		{
			Utils.Debug("OptOut Calling GetOptOutResult(" + name +  ") and result of operation is " + Boolean.toString(result));
			// The name is echoed so one delegate can tell which opt-out finished.
			delegate.GetOptOutResult(name, result);
		}
	}
}
