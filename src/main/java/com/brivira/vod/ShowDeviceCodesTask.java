/*
 * Fetches a list of codes from the server and shows them in a dialog over the connect-devices
 * view. getDeviceCodes posts only the shared request params on a worker thread and joins the
 * strings of the response array into one string. showDeviceCodes runs on the UI thread, dismisses
 * the progress dialog, shows the connect-devices view and then shows a dialog with either the
 * codes or a not-OK message.
 */
package com.brivira.vod;

import android.os.AsyncTask;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class ShowDeviceCodesTask extends AsyncTask<String, Void, String> {
	final VodActivity activity;

	ShowDeviceCodesTask(VodActivity activity) {
		this.activity = activity;
	}

	protected String getDeviceCodes(String... params) {
		JSONObject jsonObject = null;
		String s = "";
		try {
			HashMap<String, String> requestParams = new HashMap <String, String>(
					this.activity.requestParams);
			jsonObject = this.activity
					.postJson(this.activity.baseUrl + this.activity.resources
							.getStringArray(ResourceIds.ShowDeviceCodes_Request)[0],requestParams, false);
			// A null response or a null or absent "results" value leaves s empty, which the UI
			// reports as not OK.
			if ((jsonObject != null) && (!jsonObject.isNull("results"))) {
				JSONArray jsonArrayResults = jsonObject.getJSONArray(
						this.activity.resources.getStringArray(
								ResourceIds.ShowDeviceCodes_Response)[0]);
				int i = jsonArrayResults.length();
				for (int j = 0;; ++j) {
					if (j >= i) {
						break;
					}
					// Each code is preceded by lineBreak, so codes "A" and "B" give
					// lineBreak+"A"+lineBreak+"B", which is appended straight after the OK
					// message. If a getString call fails partway, the outer catch runs and the
					// codes gathered so far are still returned.
					s += this.activity.lineBreak + jsonArrayResults.getString(j);
				}
				this.activity.logEvent(this.activity.logger.logTbd,
						"TBD", "atShowDeviceCodes - " + i + " - " + s);
			}
		} catch (Exception e) {
			this.activity.logEvent(this.activity.logger.logException,
					"Exception", "atShowDeviceCodes - jsonObject = "
							+ jsonObject + "\ne = " + e);
		}
		return s;
	}

	protected void showDeviceCodes(String deviceCodes) {
		if (!this.activity.activityActive) {
			return;
		}
		this.activity.progressDialog.dismiss();
		this.activity.showConnectDevices();
		// An empty string and null are both shown as the not-OK message.
		if ((deviceCodes != null) && (!deviceCodes.isEmpty())) {
			this.activity.showDialog(this.activity.getString(
					StringResourceIds.T_ShowDeviceCodes), this.activity.getString(
					StringResourceIds.M_ShowDeviceCodes_OK)
					+ deviceCodes);
		} else {
			this.activity.showDialog(StringResourceIds.T_ShowDeviceCodes,
					StringResourceIds.M_ShowDeviceCodes_NotOK);
		}
	}
	
	@Override
	protected String doInBackground(String... params) {
		return getDeviceCodes(params);
	}
	
	@Override
	protected void onPostExecute(String result) {
		showDeviceCodes(result);
	}
}
