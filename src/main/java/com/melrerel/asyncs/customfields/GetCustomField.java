/*
 * Fetches values for a list of attribute names off the main thread and hands them to the delegate.
 * getCustomField stores the list and starts the task, doInBackground passes it to
 * Melrerel.getCustomFieldsValues, and onPostExecute delivers the values, or null on failure, to
 * GetCustomFielsCallback.
 */
package com.melrerel.asyncs.customfields;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.melrerel.Melrerel;
import com.melrerel.utils.Utils;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class GetCustomField extends AsyncTask<Void,Void,Boolean>
{
	/* Caller Activity */ CustomFieldsCallback delegate = null;
	
	private ArrayList<String> listOfValuesFromServer = null;

	private ArrayList<String> listOfAttributes = null;
	
	/**
	 * Constructor 
	 * 
	 * @param delegate
	 */
	public GetCustomField(CustomFieldsCallback delegate)
	{
		this.delegate = delegate;
	}
	
	/**
	 * 
	 * @param listOfAttributes
	 */
	public void getCustomField(ArrayList<String> listOfAttributes)
	{
		this.listOfAttributes = listOfAttributes;

		// Runs on the thread pool when Utils reports parallel execution is possible, otherwise
		// through execute; an AsyncTask starts only once, so each request needs a new instance.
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
	protected Boolean doInBackground(Void... voids)
	{
		listOfValuesFromServer = Melrerel.getCustomFieldsValues(this.listOfAttributes);
		
		// error handling - if not a success
		
		if(listOfValuesFromServer == null || listOfValuesFromServer.size()<=0)
	    {
			return false;
		}
		
		return true;
	}
	
	/** Callback from this is GetCustomFielsCallback */
	@Override
	protected void onPostExecute(Boolean result)
	{
		if (delegate != null)
		{
		    if(result)
	    	{
		    	delegate.GetCustomFielsCallback(listOfValuesFromServer);
	    	}
		    else
		    {
		    	delegate.GetCustomFielsCallback(null);
		    }
		    
		}
	}
}
