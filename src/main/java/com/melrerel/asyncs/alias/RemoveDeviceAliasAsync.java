/*
 * Removes the device alias off the UI thread via MelrerelAliasAPI.removeDeviceAlias and delivers
 * the Boolean outcome to RemoveAliasCallback. removeAlias starts it, once per instance.
 */
package com.melrerel.asyncs.alias;

import android.annotation.TargetApi;
import android.os.AsyncTask;

import com.melrerel.api.alias.MelrerelAliasAPI;
import com.melrerel.utils.Utils;

@TargetApi(11)
public class RemoveDeviceAliasAsync extends AsyncTask<Void, Void, Boolean>
{
	DeviceAliasCallback delegate = null;
	public RemoveDeviceAliasAsync(DeviceAliasCallback delegate){
		this.delegate = delegate;
	} 
	public void removeAlias() {
			// When the parallel check passes, the task is sent to the shared thread pool;
			// otherwise execute() picks the platform's default executor.
			if (Utils.checkForParallelExecutionCapability())
				executeOnExecutor(THREAD_POOL_EXECUTOR,  new Void[0] );
			else 
				execute(new Void[0] );		
	}
	
    @Override
    protected Boolean doInBackground(Void... arg0) {
        return MelrerelAliasAPI.getInstance().removeDeviceAlias();
    }
 
    @Override
    protected void onPostExecute(Boolean result) {
    	//CallBack on Main UI thread
    	Utils.Log("RemoveDeviceAliasAsync result : " + Boolean.toString(result));
    	// Without a delegate the result is only logged.
    	if (delegate != null)
    	{
    		Utils.Debug("RemoveDeviceAliasAsync Calling RemoveAliasCallback(" + Boolean.toString(result) + ")");
    		delegate.RemoveAliasCallback(result);
    	}
    }
}
