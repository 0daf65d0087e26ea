/*
 * Sets the device alias in the background and reports the Boolean from
 * MelrerelAliasAPI.setDeviceAlias to SetAliasCallback on the UI thread. setAlias records the alias
 * and then starts the task.
 */
package com.melrerel.asyncs.alias;

import android.annotation.TargetApi;
import android.os.AsyncTask;

import com.melrerel.api.alias.MelrerelAliasAPI;
import com.melrerel.utils.Utils;

@TargetApi(11)
public class SetDeviceAliasAsync extends AsyncTask<String, Void, Boolean>
		{
	private DeviceAliasCallback delegate = null;
		
	String aliasToSet = ""; 
	public SetDeviceAliasAsync(DeviceAliasCallback delegate){
		this.delegate = delegate;
	} 
	public void setAlias(String aliasString) {
		// The alias goes into a field before execution because doInBackground reads the field and
		// ignores its arguments, so both branches below send the same value.
		this.aliasToSet = aliasString;
			if (Utils.checkForParallelExecutionCapability())
				executeOnExecutor(THREAD_POOL_EXECUTOR, aliasToSet );
			else { 
				execute(new String[0] );
			}
	}
	
    @Override
    protected Boolean doInBackground(String... arg0) {

    	
        return MelrerelAliasAPI.getInstance().setDeviceAlias(aliasToSet);
    }
 
    @Override
    protected void onPostExecute(Boolean result) {
    	//CallBack on Main UI thread
    	Utils.Log("SetDeviceAliasAsync result : " + Boolean.toString(result));
    	if (delegate != null)
    	{
    		Utils.Debug("GetDeviceAliasAsync Calling GetAliasCallback(" + Boolean.toString(result) + ")");
    		delegate.SetAliasCallback(result);
    	}
    }
		}
