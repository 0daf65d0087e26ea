/*
 * Fetches promotions in the background and, back on the UI thread, shows their text in a dialog
 * and starts a VoucherTask for each entry. doInBackground posts a copy of the activity's request
 * parameters, then turns each element of the "results" array into a StreamOption through the
 * shared activity.viewState. onPostExecute acts only while the activity is active. Pending actions
 * are flushed at once when there is no dialog text. Otherwise they wait until the dialog's neutral
 * button is pressed, which runs PromotionsDismissListener.
 */
package com.brivira.vod;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class PromotionsTask extends AsyncTask<Void, Void, LinkedList<StreamOption>> {

	/**
	 * Not private, so PromotionsDismissListener can reach the activity through the task.
	 */
	final VodActivity activity;

	PromotionsTask(VodActivity activity) {
		
		this.activity = activity;
		
	}

	@Override
	protected LinkedList<StreamOption> doInBackground(Void... params) {

		
		JSONObject jsonObject = null;
		
		LinkedList<StreamOption> llVouchers = new LinkedList<>();
		
		try {
			
			// The copy keeps the optional flag out of the activity's shared parameter map.
			Map<String, String> mapRequestParams = new HashMap<>(activity.requestParams);
			
			// Entry 1 of Promotions_Request names the flag parameter, sent with value "1". Entry 0
			// is the endpoint path appended to baseUrl.
			if (activity.promotionsFlag)
				mapRequestParams.put(activity.resources.getStringArray (ResourceIds.Promotions_Request)[1], "1");
			
			jsonObject = activity.postJson(activity.baseUrl + activity.resources.getStringArray (ResourceIds.Promotions_Request)[0], mapRequestParams, false);	
			
			if (jsonObject != null && !jsonObject.isNull("results")) {
			
				JSONArray jsonArray = jsonObject.getJSONArray("results");
				
				int arrayLength = jsonArray.length();
				
				String [] arrayResponse = activity.resources.getStringArray (ResourceIds.Promotions_Response);
				
				for( int i = 0; i < arrayLength; i++ ) {

					try {

						// Each element overwrites the shared viewState before a StreamOption is
						// built from it. A missing key or wrong type throws, and the inner catch
						// skips only this element.
						jsonObject = jsonArray.getJSONObject(i); activity.viewState.url = jsonObject.getString(arrayResponse[0]); activity.viewState.bitrate = jsonObject.getInt(arrayResponse[1]); activity.viewState.size = jsonObject.getInt(arrayResponse[2]); activity.viewState.format = jsonObject.getString(arrayResponse[3]);
												
						// Entries with bitrate 2 are dropped only when the account's skipsType2 is
						// set.
						if (activity.viewState.bitrate != 2 || !activity.account.skipsType2)
							llVouchers.add(new StreamOption(activity, activity.viewState));
						
						activity.logEvent ((activity.logger.logJsonDetails), "JSON Details", 
								"Promotions - " + i + " - " + activity.viewState.describe());

					} catch (Exception e) { activity.logEvent (activity.logger.logException, "Exception", "Promotions - " + i + "/" + arrayLength + " - jsonObject = " + jsonObject + "\ne = " + e); }
												
				}
				
				activity.logEvent ((activity.logger.logJsonSummary), "JSON Summary", "Promotions - " + llVouchers.size() + "/" + arrayLength);
			}
		} catch (Exception e) { activity.logEvent (activity.logger.logException, "Exception", "Promotions - jsonObject = " + jsonObject + "\ne = " + e); }
		
		// Never null here: on any failure the list is simply shorter or empty.
		return llVouchers;
	}

	@Override
	protected void onPostExecute(LinkedList<StreamOption> llVouchers) {

		// With activityActive false nothing runs, including fetchVodInfo.
		if (activity.activityActive) {
			
			String strVouchers = "";
			
			if (llVouchers != null) {
				if (llVouchers.size() > 0) {
				
					activity.logEvent ((activity.logger.logJsonResults), "JSON Results", "Promotions - OK - " + llVouchers.size() + " found - installing now");								
					
					for( int i = 0; i < llVouchers.size(); i++ ) {
						
						StreamOption vi = llVouchers.get(i);
						
						// Each non-empty format adds one line of dialog text, ended by lineBreak.
						if (!vi.format.isEmpty())
							strVouchers += vi.format + activity.lineBreak;
						
						// A url of "0" means the entry is shown but no voucher is installed.
						if (!vi.url.equals("0"))
							activity.executeTaskWithStrings(new VoucherTask(activity), new String[] { vi.url, "1" });
						
					}
					
					if (!strVouchers.isEmpty())
						activity.dialogBuilder(activity.getString (StringResourceIds.Promotions), strVouchers)
							.setNeutralButton(StringResourceIds.Confirmation, new PromotionsDismissListener(this))
							.show();
					
				} else 
						activity.logEvent ((activity.logger.logJsonResults), "JSON Results", "Promotions - OK - none found");
			} else 	activity.logEvent ((activity.logger.logJsonResults), "JSON Results", "Promotions - Failed - llVouchers is null");							
			
			// Empty text covers a null list, an empty list and entries with only blank formats. No
			// dialog appears then, so the pending actions are flushed here.
			if (strVouchers.isEmpty())
				activity.flushPendingActions();

		}
	}
	
}
