/*
 * Reports the device model to the server, sending Build.MODEL and three fixed 0 values along with
 * a copy of owner.requestParams. On the UI thread it stores bDeviceModel as true in owner.prefs
 * when the server accepts the model or returns status 2. Any other outcome leaves the preference
 * unchanged.
 */
package com.brivira.vod;

import android.os.AsyncTask;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class UpdateDeviceModelTask extends AsyncTask<Void, Void, Boolean>
{
	final VodActivity owner;
	/**
	 * Defaults to 0 and is set only from a parsed response, so a failed request never reaches the
	 * status 2 branch.
	 */
	int status = 0;

	UpdateDeviceModelTask(VodActivity vodActivity) {
		owner = vodActivity;
	}

	@Override
	protected Boolean doInBackground(Void... voids) {
		JSONObject jsonObject = null;
		boolean bResult = false;
		
		try {
			Map<String, String> mParams = new HashMap<>(owner.requestParams);
			mParams.put(owner.resources.getStringArray(ResourceIds.UpdateDeviceModel_Request)[1], Build.MODEL);
			mParams.put(owner.resources.getStringArray(ResourceIds.UpdateDeviceModel_Request)[2], "0");
			mParams.put(owner.resources.getStringArray(ResourceIds.UpdateDeviceModel_Request)[3], "0");
			mParams.put(owner.resources.getStringArray(ResourceIds.UpdateDeviceModel_Request)[4], "0");
			
			jsonObject = owner.postJson(owner.baseUrl + owner.resources.getStringArray(ResourceIds.UpdateDeviceModel_Request)[0], mParams, false);

			if (jsonObject != null && jsonObject.length() > 0) {
				String[] response = owner.resources.getStringArray(ResourceIds.UpdateDeviceModel_Response);
				// The flag is read before status, so a response lacking the status key still
				// returns a true flag that was already read, with the exception logged.
				bResult = jsonObject.getBoolean(response[0]);
				status = jsonObject.getInt(response[1]);
				owner.logEvent(owner.logger.logJsonSummary, "JSON Summary", "DeviceModel - " + bResult);
			}
		} catch (Exception e) {
			owner.logEvent(owner.logger.logException, "Exception", "DeviceModel - jsonObject = " + jsonObject + "\ne = " + e);
		}
		
		return bResult;
	}


	@Override
	protected void onPostExecute(Boolean bResult) {
		if (owner.activityActive) {
			if (bResult) {
				owner.logEvent(owner.logger.logJsonResults, "JSON Results", "DeviceModel - OK");
				owner.prefs.edit().putBoolean("bDeviceModel", true).apply();
			} else if (status == 2) {
				owner.logEvent(owner.logger.logJsonResults, "JSON Results", "DeviceModel - Already Updated");
				owner.prefs.edit().putBoolean("bDeviceModel", true).apply();
			} else
				owner.logEvent(owner.logger.logJsonResults, "JSON Results", "DeviceModel - Failed");
		}
	}
}
