package com.brivira.vod;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The login between initializeApp and startLoading (and again after a demo password or a device
 * link): posts the base parameters to Login_Request[0] and reads, by the keys of Login_Response,
 * [0] the result, [1] the client id that later requests carry, [2] the customer id and, when the
 * server offers an upgrade, [3] its version and [4] the URL of its package.
 * On success the base parameters are rebuilt with the client id, the error texts with the account
 * number, and startLoading runs; a failed login ends like a failed initialization.
 */
class NextStepTask extends AsyncTask<Void, Void, Boolean> {
	final VodActivity owner;
	String clientId;
	int customerId;
	String version;
	String upgradeUrl;

	NextStepTask(VodActivity owner) {
		this.owner = owner;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		JSONObject jsonObject = null;
		try {
			Map<String, String> loginParams = new HashMap<String, String>(owner.requestParams);
			jsonObject = owner.postJson(owner.baseUrl + owner.resources.getStringArray(ResourceIds.Login_Request)[0], loginParams, false);
			if (jsonObject != null && jsonObject.length() > 0) {
				String[] keys = owner.resources.getStringArray(ResourceIds.Login_Response);
				boolean result = jsonObject.getBoolean(keys[0]);
				if (result) {
					clientId = jsonObject.getString(keys[1]);
					customerId = jsonObject.getInt(keys[2]);
					version = jsonObject.optString(keys[3], null);
					upgradeUrl = jsonObject.optString(keys[4], null);
				}
				owner.logEvent(owner.logger.logJsonSummary, "JSON Summary", "Login - " + result + " - " + customerId);
				return result;
			}
		} catch (Exception e) {
			owner.logEvent(owner.logger.logException, "Exception", "Login - jsonObject = " + jsonObject + "\ne = " + e);
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean loggedIn) {
		if (owner.activityActive) {
			if (loggedIn) {
				owner.logEvent(owner.logger.logJsonResults, "JSON Results", "Login - OK");
				if (owner.account == null) owner.account = new AccountInfo(owner);
				owner.account.loggedIn = true;
				owner.account.customerId = customerId;
				// The error texts name the account number, which only the login gives.
				owner.accountInfo = owner.lineBreak + owner.getString(StringResourceIds.TV_Account_Number) + " : " + owner.getCustomerId();
				owner.errorDetail = owner.lineBreak + owner.getString(StringResourceIds.M_ContactSupport) + owner.accountInfo;
				owner.account.version = version;
				owner.account.upgradeUrl = upgradeUrl;
				owner.clientId = clientId;
				owner.buildRequestParams();
				owner.startLoading();
			} else {
				owner.logEvent(owner.logger.logJsonResults, "JSON Results", "Login - Failed");
				owner.showDialogById(StringResourceIds.T_InitFailed, StringResourceIds.M_GeneralError, false);
			}
		}
	}
}
