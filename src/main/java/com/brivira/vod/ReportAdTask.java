/*
 * Calls an ad-reporting URL in the background and records the outcome as a VAST analytics event.
 * The result code is the HTTP status, 0 when the connection throws, or -1 when getNetworkType
 * reports 0.
 */
package com.brivira.vod;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;

class ReportAdTask extends AsyncTask<String, Void, Integer> {

	/**
	 * Written in doInBackground and read in onPostExecute, so both log lines carry the same URL.
	 */
	private String logMessage;

	private final VodActivity activity;
	
	ReportAdTask(VodActivity activity) {
		
		this.activity = activity;
		
	}
		
	@Override
	protected Integer doInBackground(String... strUrl) {
	
		logMessage = "strUrl = " + strUrl[0];
		
		int iResponseCode;
		
		if (activity.getNetworkType() != 0) {
	
			// Stays 0 if opening the connection or reading the status throws.
			iResponseCode = 0;

	        HttpURLConnection con = null;
	        
	        try {
	            
	        	URL url = new URL(strUrl[0]);
	        	
	        	con = (HttpURLConnection) url.openConnection();
	        	
	        	// HttpURLConnection sends a GET by default, and reading the status performs the
	        	// request.
	        	iResponseCode = con.getResponseCode();
	        	
	        	activity.logEvent ((activity.logger.logJsonSummary), "JSON Summary", "ReportAd - " + logMessage + ", iResponseCode = " + iResponseCode);
	        	
	        } catch (Exception e) { activity.logEvent (activity.logger.logException, "Exception", "ReportAd - e = " + e); 
			} finally { if (con != null) con.disconnect(); }
        
		} else {
		
			iResponseCode = -1;
		        
		}
		
        return iResponseCode;
     
	}
	
	@Override
	protected void onPostExecute(Integer iResponseCode) {

		if (activity.activityActive) {
			
		    // Only 200 counts as reported. The failure event carries the code, for example 404, 0
		    // or -1.
		    if (iResponseCode == HttpURLConnection.HTTP_OK) {
		    
		    	activity.logEvent ((activity.logger.logJsonResults), "JSON Results", "ReportAd - OK - " + logMessage);
	            
	            activity.trackEvent("ADS", "VAST", "AD_REPORTED_OK", 0L);
		    
		    } else {	    	
		    	
		    	activity.logEvent ((activity.logger.logJsonResults), "JSON Results", "ReportAd - FAILED - " + logMessage);
		    	
		    	activity.trackEvent("ADS", "VAST", "AD_REPORTED_FAILED", (long) iResponseCode);
		    	
		    }		
		}
	}

}
