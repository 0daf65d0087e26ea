/*
 * Reads the device alias in the background through MelrerelAliasAPI.getDeviceAlias and hands the
 * String to GetAliasCallback on the UI thread. getAlias starts the task, and like any AsyncTask it
 * may run only once per instance.
 */
package com.melrerel.asyncs.alias;

import android.annotation.TargetApi;
import android.os.AsyncTask;

import com.melrerel.api.alias.MelrerelAliasAPI;
import com.melrerel.utils.Utils;

@TargetApi(11)
public class  GetDeviceAliasAsync extends AsyncTask<Void, Void, String>
{
	DeviceAliasCallback delegate = null;
	public GetDeviceAliasAsync(DeviceAliasCallback delegate){
		this.delegate = delegate;
	}
	public void getAlias() {
			if (Utils.checkForParallelExecutionCapability())
				executeOnExecutor(THREAD_POOL_EXECUTOR,  new Void[0] );
			else 
				execute(new Void[0] );		
	}
	
    @Override
    protected String doInBackground(Void... arg0) {
        return MelrerelAliasAPI.getInstance().getDeviceAlias();
    }
 
    @Override
    protected void onPostExecute(String result) {
    	//CallBack on Main UI thread
    	Utils.Log("GetDeviceAliasAsync result : " + result);
    	// With a null delegate the task is fire-and-forget, and the result is only logged.
    	if (delegate != null)
    	{
    		Utils.Debug("GetDeviceAliasAsync Calling GetAliasCallback(" + result + ")");
    		delegate.GetAliasCallback(result);
    	}
    }
}
