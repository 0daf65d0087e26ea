/*
 * Loads four integer counters into the activity's shared remoteControl state and marks that state
 * active only when all four parse. The UI-thread step only logs the outcome.
 */
package com.brivira.vod;

import android.os.AsyncTask;

import java.util.HashMap;

import org.json.JSONObject;

class RemoteControlTask extends AsyncTask<String, Void, Boolean> {

	private final VodActivity activity;
	
	RemoteControlTask(VodActivity activity) {
		
		this.activity = activity;
		
	}
			
	@Override
	protected Boolean doInBackground(String... strUrl) {
	
		// Cleared before the request, so a null, empty or failed reply leaves remoteControl
		// inactive.
		activity.remoteControl.isActive = false;
		
		JSONObject jsonObject = null;
		
		try {			
			
			HashMap<String, String> mapRequestParams = new HashMap<>(activity.requestParams);
	        		        
			jsonObject = activity.postJson(activity.baseUrl + activity.resources.getStringArray (ResourceIds.RemoteCategories_Request)[0], mapRequestParams, false);
			
            if (jsonObject != null && jsonObject.length() > 0) {
        		    
    			String [] arrayResponse = activity.resources.getStringArray (ResourceIds.RemoteCategories_Response);
    			
    			// Keys come from RemoteCategories_Response entries 0 to 3. If a later getInt
    			// throws, the counters already assigned keep their new values while isActive stays
    			// false.
    			activity.remoteControl.offset = jsonObject.getInt(arrayResponse[0]); activity.remoteControl.count = jsonObject.getInt(arrayResponse[1]);
	            activity.remoteControl.index = jsonObject.getInt(arrayResponse[2]); activity.remoteControl.total = jsonObject.getInt(arrayResponse[3]);
	            
	            activity.remoteControl.isActive = true;
	            
	            activity.logEvent ((activity.logger.logJsonSummary), "JSON Summary", "RemoteControl - OK - " + activity.remoteControl);
	            
            }
        } catch (Exception e) { activity.logEvent (activity.logger.logException, "Exception", "RemoteControl - jsonObject = " + jsonObject + "\ne = " + e); }
		
		// The result is the flag itself, so it always matches the shared state.
		return activity.remoteControl.isActive;
	
	}
	
	@Override
	protected void onPostExecute(Boolean success) {
		
	    if (activity.activityActive) {

	    	if (success)    	
	    		activity.logEvent ((activity.logger.logJsonResults), "JSON Results", "RemoteControl - OK");				            		
	    	else		      		
	    		activity.logEvent ((activity.logger.logJsonResults), "JSON Results", "RemoteControl - Failed");
	    	
	    }
	}

}
