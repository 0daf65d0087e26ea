/*
 * Sends one concurrency ping: a GET carrying the concurrency code, the maximum count, the session
 * id and the account code, then reads the first line of the reply. "1" means the limit is
 * exceeded; "0", any other text, no line, or a network failure count as fine. When exceeded, it
 * sets the global ConcurrencyManager flag, which stops Balancer and BalanceTask from switching,
 * and calls the config callback if one is set. Nothing is sent once the owner is stopped.
 */
package com.valnora.concurrency;

import android.os.AsyncTask;

import com.c.a.Config;
import com.video.plugin.manager.ConcurrencyManager;
import com.c.a.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

class CPingTask extends AsyncTask<Void, Void, Boolean> {
	
	/**
	 * Each task builds its own query onto this base, so it is extended once per ping.
	 */
	private String url = "http://concurrency.example/cping";
	final ConcurrencyChecker owner;
	
	CPingTask(ConcurrencyChecker owner){
		this.owner = owner;
	}


	protected Boolean doInBackground(Void... unused) {

		// Defaults to true, so errors and a stopped owner never report exceeded.
		Boolean ok = true;

		if (!owner.stopped) {
			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter("http.useragent",
					"Android");

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("concurrencyCode",
					owner.config.getConcurrencyCode()));

			nameValuePairs.add(new BasicNameValuePair("concurrencyMaxCount",
					Integer.toString(owner.config.getMaxCount())));

			nameValuePairs.add(new BasicNameValuePair("concurrencySessionId",
					Long.toString(owner.sessionId)));

			nameValuePairs.add(new BasicNameValuePair("accountCode",
					owner.config.getAccountCode()));

			url = url + "?" + URLEncodedUtils.format(nameValuePairs, "utf-8");

			Logger.logDebug("Concurrency: " + url);

			HttpGet httpGet = new HttpGet(url);

			try {
				HttpResponse response = httpClient.execute(httpGet);
				HttpEntity httpEntity = response.getEntity();

				BufferedReader input = new BufferedReader(new InputStreamReader(
						httpEntity.getContent(), "UTF-8"));

				String result = input.readLine();

				Logger.logDebug("Concurrency : CPing " + result);

				input.close();

				// Updated only when a reply body was read.
				owner.lastCheckMs = System.currentTimeMillis();

				if (result != null) {
					if (result.equals("0")) {
						ok = true;
					} else if (result.equals("1")) {
						ok = false;
					} else {
						ok = true;
					}
				}

			} catch (ClientProtocolException e) {
				if(Config.debug) e.printStackTrace();
			} catch (IOException e) {
				if(Config.debug) e.printStackTrace();
			} finally {
				// shutdown / close the connection
				httpClient.getConnectionManager().shutdown();
			}
		}

		return ok;
	}

	protected void onPostExecute(Boolean ok) {
		
		// Runs on the UI thread, so the callback is invoked there.
		if (!ok) {
			// concurrency has been exceeded at server side, so we assume that
			// too at client side

			ConcurrencyManager.getInstance().setExceeded(true);

			if (owner.config.getCallback() != null) {
				Logger.logDebug("Concurrency: exec callback");
				owner.config.getCallback().onConcurrencyExceeded();
			}
		}
	}
}
