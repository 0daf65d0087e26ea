package com.brivira.vod;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Fetches the ad configuration that the VOD URL answer names (playbackInfo.adTagUrl) once per
 * session and keeps its text in adConfig; setupAd asks for it only while adConfig is null.
 */
class AdConfigTask extends AsyncTask<Void, Void, String> {
	final VodActivity owner;

	AdConfigTask(VodActivity owner) {
		this.owner = owner;
	}

	@Override
	protected String doInBackground(Void... params) {
		String url = owner.playbackInfo.adTagUrl;
		if (url == null) return null;
		InputStream stream = owner.openUrlStream(url);
		if (stream == null) return null;
		StringBuilder text = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
			for (String line; (line = reader.readLine()) != null; ) text.append(line);
			reader.close();
		} catch (Exception e) {
			owner.logEvent(owner.logger.logException, "Exception", "AdConfig - " + url + "\ne = " + e);
			return null;
		} finally {
			try { stream.close(); } catch (Exception e) { }
		}
		return text.toString();
	}

	@Override
	protected void onPostExecute(String config) {
		if (owner.activityActive && config != null) {
			owner.logEvent(owner.logger.logAds, "Ads", "AdConfig - " + config.length());
			owner.adConfig = config;
		}
	}
}
