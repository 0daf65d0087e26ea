/*
 * Stores one field name and value, sends them through Melrerel.setCustomField on a background
 * thread, and passes its Boolean outcome to SetCustomFieldCallback.
 */
package com.melrerel.asyncs.customfields;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.melrerel.Melrerel;
import com.melrerel.utils.Utils;

@SuppressLint("NewApi")
public class SetCustomField extends AsyncTask<String,Void,Boolean>
{
	/* Caller Activity */ CustomFieldsCallback delegate = null;
	
	String fieldName = "";
	Object fieldValue = null;
	
	/**
	 * Constructor 
	 * 
	 * @param delegate
	 */
	public SetCustomField(CustomFieldsCallback delegate)
	{
		this.delegate = delegate;
	}
	
	public void setCustomField(String fieldName,Object fieldValue)
	{
		// The fields are set before execution starts because doInBackground reads them; the empty
		// String array passed below is unused.
		this.fieldName = fieldName;
		this.fieldValue = fieldValue;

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
		return Melrerel.setCustomField(fieldName,fieldValue);
	}
	
	/** Callback from this is SetCustomFieldCallback */
	@Override
	protected void onPostExecute(Boolean result)
	{
		if (delegate != null)
		{
			// The result is forwarded unchanged, and no callback fires when the delegate is null.
			delegate.SetCustomFieldCallback(result);
		}
	}
}
