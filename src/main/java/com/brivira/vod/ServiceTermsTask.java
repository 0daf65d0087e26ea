/*
 * Downloads the terms-of-service text from a URL built from baseUrl and two string resources, then
 * shows it or an unavailable dialog. getTermsOfService reads the whole response on a worker
 * thread. showServiceTerms runs on the UI thread. logInfo is set during the download and carries
 * the URL into the result log lines.
 */
package com.brivira.vod;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

class ServiceTermsTask extends AsyncTask<Void, Void, String> {
	final VodActivity activity;

	ServiceTermsTask(VodActivity activity) {
		this.activity = activity;
	}

	String logInfo;

	protected String getTermsOfService(Void... params) {
		BufferedReader bufferReader = null;
		String strReadLine;
		String url = this.activity.baseUrl + this.activity.getString(
				StringResourceIds.TermsPath) + this.activity.getString(
				StringResourceIds.App_ServiceTermsUrl);
		this.logInfo = ("Url = "  + url);
		String s = "";
		try {
			// The reader uses the platform's default charset because no charset is passed.
			bufferReader = new BufferedReader(new InputStreamReader(new URL(
					url).openStream()));
			while (true) {
				if (!(null != (strReadLine = bufferReader.readLine()))) {
					break;
				}
			    // readLine strips line endings and nothing is put back, so the lines "a" and "b"
			    // arrive as "ab".
			    s += strReadLine;
			}
			// The finally block still closes the reader before this return takes effect.
			return s;
		} catch (Exception e) {
			this.activity.logEvent(this.activity.logger.logException,
					"Exception", "ServiceTerms - " + this.logInfo + "\ne = "
							+ e);
		} finally {
			if (bufferReader != null) {
				try {
					bufferReader.close();
				} catch (IOException e) {
					this.activity.logEvent(this.activity.logger.logException,
							"Exception",
							"ServiceTerms - bufferReader.close()" + "\ne = "
									+ e);
				}
			}
		}
		// Reached only after an exception, and it returns whatever was read before the failure, so
		// a partial text that is not empty is still shown.
		return s;
	}

	protected void showServiceTerms(String terms) {
		if (!this.activity.activityActive) {
			return;
		}
		// An empty string counts as a failure, just like null.
		if ((terms != null) && (!terms.isEmpty())) {
			this.activity.logEvent(this.activity.logger.logJsonResults, "JSON Results",
					"ServiceTerms - OK - " + this.logInfo);
			this.activity.showServiceText(terms);
		} else {
			this.activity.logEvent(this.activity.logger.logJsonResults, "JSON Results",
					"ServiceTerms - FAILED - " + this.logInfo);
			this.activity.progressDialog.dismiss();
			this.activity.showDialog(StringResourceIds.TV_Account_Service,
					StringResourceIds.M_ServiceNotAvailable);
		}
	}
	
	@Override
	protected String doInBackground(Void... params) {
		return getTermsOfService(params);
	}
	
	@Override
	protected void onPostExecute(String result) {
		showServiceTerms(result);
	}
}
