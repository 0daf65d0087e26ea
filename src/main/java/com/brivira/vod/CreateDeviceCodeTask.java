/*
 * Asks the server to create a device code by posting a copy of owner.requestParams to the endpoint
 * named in the CreateDeviceCode_Request array. It reads the success flag, code and error id from
 * the keys in the CreateDeviceCode_Response array. On the UI thread it then dismisses the progress
 * dialog, shows the connect-devices view and reports the outcome in a dialog, using the code and
 * error id kept in fields.
 */
package com.brivira.vod;

import android.os.AsyncTask;

import java.util.HashMap;

import org.json.JSONObject;

class CreateDeviceCodeTask extends AsyncTask<Void, Void, Boolean> {
	final VodActivity owner;
	int iCode, iErrorId;

	CreateDeviceCodeTask(VodActivity vodActivity) {
		owner = vodActivity;
	}

	@Override
	protected Boolean doInBackground(Void... voids) {
		JSONObject jsonObject = null;
		boolean bResult = false;
		// Reset on every run so a failed call never reports values from an earlier one; a request
		// error leaves both at 0 and the result false.
		iCode = 0;
		iErrorId = 0;

		try {
			HashMap<String, String> mParams = new HashMap<>(owner.requestParams);
			jsonObject = owner.postJson(owner.baseUrl + owner.resources.getStringArray(ResourceIds.CreateDeviceCode_Request)[0], mParams, false);

			if (jsonObject != null && jsonObject.length() > 0) {
				String[] response = owner.resources.getStringArray(ResourceIds.CreateDeviceCode_Response);
				// Code and error id are read before the flag, so if either key is missing the
				// exception skips the flag and the task returns false.
				iCode = jsonObject.getInt(response[1]);
				iErrorId = jsonObject.getInt(response[2]);
				bResult = jsonObject.getBoolean(response[0]);
				owner.logEvent(owner.logger.logJsonSummary, "JSON Summary", "atCreateDeviceCode - bResult = " + bResult + ", iCode = " + iCode + ", iErrorId = " + iErrorId);
			}
		} catch (Exception e) {
			owner.logEvent(owner.logger.logException, "Exception", "atCreateDeviceCode - jsonObject = " + jsonObject + "\ne = " + e);
		}

		return bResult;
	}

	@Override
	protected void onPostExecute(Boolean bResult) {
		// When activityActive is false, the progress dialog is not dismissed and no result is
		// shown.
		if (owner.activityActive) {
			owner.progressDialog.dismiss();
			owner.showConnectDevices();

			if (bResult) {
				// The success text is the OK string, then the numeric code, then the OK2 string;
				// for example, code 4821 appears between the two strings.
				owner.showErrorDialog(owner.getString(StringResourceIds.T_CreateDeviceCode), owner.getString(StringResourceIds.M_CreateDeviceCode_OK) + iCode + owner.getString(StringResourceIds.M_CreateDeviceCode_OK2));
			} else {
				// Error ids 10 and 20 each pick their own message; any other id, including 0 after
				// a failed request, shows the general error.
				if (iErrorId == 10)
					owner.showErrorDialog(StringResourceIds.T_CreateDeviceCode, StringResourceIds.M_CreateDeviceCode_NotOK_NotSubscribed);
				else if (iErrorId == 20)
					owner.showErrorDialog(StringResourceIds.T_CreateDeviceCode, StringResourceIds.M_CreateDeviceCode_NotOK_MaxLimit);
				else
					owner.showErrorDialog(StringResourceIds.T_CreateDeviceCode, StringResourceIds.M_GeneralError);
			}
		}
	}
}
