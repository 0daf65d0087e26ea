/*
 * Sends a rating for an item and, on success, reloads either the series info or the item's
 * details. On failure it shows a message chosen by the item type.
 */
package com.brivira.vod;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class RateVodTask extends AsyncTask<Integer, Void, Boolean> {

	private final VodActivity activity;
	
	/**
	 * Kept from doInBackground so onPostExecute can use the id and type.
	 */
	private int rating, vodId, vodType;
	
	RateVodTask(VodActivity activity) {
		
		this.activity = activity;
		
	}
		
	@Override
	protected Boolean doInBackground(Integer... integers) {
				
		// Arguments are expected in the order rating, id, type. Only rating and id are sent; type
		// is used only to pick the failure message.
		rating = integers [0]; vodId = integers [1]; vodType = integers [2];
		
		boolean success = false;
		
		JSONObject jsonObject = null;
		
		try {
			
			Map<String, String> mapRequestParams = new HashMap<>(activity.requestParams);
			
			mapRequestParams.put(activity.resources.getStringArray (ResourceIds.RateVod_Request)[1], "" + rating);
			mapRequestParams.put(activity.resources.getStringArray (ResourceIds.RateVod_Request)[2], "" + vodId);
			
			jsonObject = activity.postJson(activity.baseUrl + activity.resources.getStringArray (ResourceIds.RateVod_Request)[0], mapRequestParams, false);
			
			// A null or empty reply leaves success false without raising an exception.
			if (jsonObject != null && jsonObject.length() > 0) {
			
				// A missing key throws into the catch below, so success stays false.
				success = jsonObject.getBoolean(activity.resources.getStringArray (ResourceIds.RateVod_Response)[0]);
				
				activity.logEvent ((activity.logger.logJsonSummary), "JSON Summary", "RateVod - " + success);			
	        
			}
		} catch (Exception e) { activity.logEvent (activity.logger.logException, "Exception", "RateVod - jsonObject = " + jsonObject + "\ne = " + e); }
				
        return success;
        
	}
	
	@Override
	protected void onPostExecute(Boolean success) {

		// When activityActive is false, neither outcome is acted on.
		if (activity.activityActive) {
			
			if (success) {

				activity.logEvent ((activity.logger.logJsonResults), "JSON Results", "RateVod - OK - " + activity.vodInfo.title + " - " + vodId);			

				// The rated id goes into the analytics event as its numeric value.
				activity.trackEvent(activity.analytics.name, "RATE", activity.controller.title, (long) vodId);

				// A rated series reloads the series info, anything else the VOD details; either
				// answer then refreshes only the rating views.
				if (activity.seriesInfo.seriesId == vodId) { activity.seriesInitialized = false; activity.executeTaskWithIntegers(new SeriesInfoTask(activity), new Integer[] { activity.controller.seriesId }); }
				else { activity.isDownloading = false; activity.startPlayback2(); }
				
			} else {
				
				activity.logEvent ((activity.logger.logJsonResults), "JSON Results", "RateVod - Failed - " + activity.vodInfo.title + " - " + vodId);			
				
				// Type 1 and type 2 each have their own message. Every other value, 0 included,
				// gets the episode message.
				if (vodType == 1)
					activity.showDialog(StringResourceIds.T_RateVod, StringResourceIds.M_RateVod_Failed);
				else if (vodType == 2)
					activity.showDialog(StringResourceIds.T_RateVod, StringResourceIds.M_RateVod_Failed_Series);
				else activity.showDialog(StringResourceIds.T_RateVod, StringResourceIds.M_RateVod_Failed_Episode);
				
				// The progress dialog is dismissed only on this path; on success it is left to the
				// reload that follows.
				activity.progressDialog.dismiss();
									
			}
		}
	}

	
}
