/*
 * Clears the alias cache off the UI thread and passes the Boolean from
 * MelrerelAliasAPI.cleanAliasCache to the callback's ClearAliasCacheCallback on the UI thread.
 * clearAliasCache starts the task, and a second call on the same instance throws, because an
 * AsyncTask runs only once.
 */
package com.melrerel.asyncs.alias;

import android.annotation.TargetApi;
import android.os.AsyncTask;

import com.melrerel.api.alias.MelrerelAliasAPI;
import com.melrerel.utils.Utils;

@TargetApi(11)
public class ClearAliasCacheAsync extends AsyncTask<Void, Void, Boolean>
{
	DeviceAliasCallback delegate = null;
	public ClearAliasCacheAsync(DeviceAliasCallback delegate){
		this.delegate = delegate;
	} 
	public void clearAliasCache() {
		 
			// When the parallel check passes, the task goes to the shared thread pool; otherwise
			// execute() uses the platform's default executor.
			if (Utils.checkForParallelExecutionCapability())
				executeOnExecutor(THREAD_POOL_EXECUTOR,  new Void[0] );
			else 
				execute(new Void[0] );		
	}
	
    @Override
    protected Boolean doInBackground(Void... arg0) {
        return MelrerelAliasAPI.getInstance().cleanAliasCache();
    }
 
    @Override
    protected void onPostExecute(Boolean result) {
    	//CallBack on Main UI thread
    	Utils.Log("ClearAliasCacheAsync result : " + Boolean.toString(result));
    	if (delegate != null)
    	{
    		Utils.Debug("ClearAliasCacheAsync Calling ClearAliasCacheCallback(" + Boolean.toString(result) + ")");
    		delegate.ClearAliasCacheCallback(result);
    	}
    }
}
