/*
 * Sends a new PIN to the server and, if the server accepts it, switches kids mode. setPinCode
 * posts the first argument along with the shared request params on a worker thread and returns the
 * boolean field that the response names. showPinCodeResult runs on the UI thread and either
 * toggles kidsMode or shows a failure dialog.
 */
package com.brivira.vod;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class SetPinCodeTask extends AsyncTask<String, Void, Boolean> {
	final VodActivity activity;

	SetPinCodeTask(VodActivity vodActivity) {
		this.activity = vodActivity;
	}

	String logInfo;

	
	/**
	 * Only pinCodes[0] is sent. A null or empty response, or a missing or non-boolean field, gives
	 * false, the same result as a refusal.
	 */
	protected Boolean setPinCode(String... pinCodes) {
		// The PIN itself is kept out of the logs
		this.logInfo = ("strPinCode = ****");
		JSONObject jsonObject = null;
		try {
			// A copy, so the PIN is never added to the activity's shared params.
			Map<String, String> params = new HashMap<String, String>(
					this.activity.requestParams);
			params.put(this.activity.resources
					.getStringArray(ResourceIds.SetPinCode_Request)[1],
					pinCodes[0]);
			jsonObject = this.activity
					.postJson(this.activity.baseUrl + this.activity.resources
					.getStringArray(ResourceIds.SetPinCode_Request)[0], params,
					false);
			if ((jsonObject != null) && (jsonObject.length() > 0)) {
				Boolean bool = Boolean.valueOf(jsonObject
						.getBoolean(this.activity.resources
								.getStringArray(ResourceIds.SetPinCode_Response)[0]));
				this.activity.logEvent(this.activity.logger.logJsonSummary,
						"JSON Summary", "SetPinCode - " + this.logInfo);
				return bool;
			}
		} catch (Exception e) {
			this.activity.logEvent(this.activity.logger.logException,
					"Exception",
					"SetPinCode - jsonObject = " + jsonObject + "\ne = " + e);
		}
		return Boolean.valueOf(false);
	}

	protected void showPinCodeResult(Boolean success) {
		if (!this.activity.activityActive) {
			return;
		}
		if (success.booleanValue()) {
			this.activity.logEvent(this.activity.logger.logJsonResults, "JSON Results",
					"SetPinCode - OK - " + this.logInfo);
			// Toggles kids mode: if it was on, success turns it off, and if it was off, success
			// turns it on.
			if (!this.activity.kidsMode) {
				this.activity.setKidsMode(true);
			} else {
				this.activity.setKidsMode(false);
			}
		} else {
			this.activity.logEvent(this.activity.logger.logJsonResults, "JSON Results",
					"SetPinCode - Failed - " + this.logInfo);
			this.activity.showDialog(StringResourceIds.T_PC_SetupNum,
					StringResourceIds.TV_PC_CheckNum_Failed);
			// The progress dialog is dismissed only here, on failure; on success it is left to
			// setKidsMode or its callers.
			this.activity.progressDialog.dismiss();
		}
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		return setPinCode(params);
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		showPinCodeResult(result);
	}
}
