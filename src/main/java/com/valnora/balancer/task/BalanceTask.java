/*
 * Asks the balancer service for alternatives in the background and applies the answer on the UI
 * thread. doInBackground builds the URL from BalancerConfig and reads the whole body with 3-second
 * timeouts; any failure gives an empty string. onPostExecute marks the balancer as responded and
 * parses the URIs, appending the original as the last fallback. It then either hands the list to
 * the config callback or, if concurrency is not exceeded, points the player at the first
 * alternative or at the original. A failed MediaPlayer switch passes the work on to
 * MidStreamSwitchTask.
 */
package com.valnora.balancer.task;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.VideoView;

import com.c.a.Config;
import com.c.a.PlayerCallback;
import com.video.plugin.manager.ConcurrencyManager;
import com.c.a.util.JsonUtils;
import com.c.a.util.Logger;
import com.c.a.videoview.MediaPlayerProxy;
import com.c.a.videoview.StreamerProxy;
import com.c.a.videoview.VideoViewProxy;
import com.valnora.balancer.Balancer;
import com.valnora.balancer.BalancerConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.json.JSONException;

public class BalanceTask extends AsyncTask<Void, Void, String> {

	private PlayerCallback listener;
	private StreamerProxy player;
	private Context context;
	private Balancer balancer;
	private BalancerConfig config;

	private Uri originalUri;
	/**
	 * Used for both the connect and the read timeout.
	 */
	private final int timeoutMs = 3000;

	public BalanceTask(StreamerProxy player, Context context,
			Balancer balancer, PlayerCallback listener) {

		this.player = player;
		this.context = context;
		this.balancer = balancer;
		this.listener = listener;
		// Read once at construction; it becomes the fallback and the last entry of the
		// alternatives.
		this.originalUri = Uri.parse(listener.getUrl());
		this.balancer = balancer;
		this.config = balancer.getConfig();
	}

	protected String doInBackground(Void... params) {
		String url = config.buildUrl(balancer.getSystemCode(),
				listener.getUrl());
		StringBuilder builder = new StringBuilder();
		BufferedReader in = null;

		try {
			Logger.logDebug("Balancer: " + url);
			URLConnection connection = new URL(url).openConnection();

			connection.setReadTimeout(timeoutMs);
			connection.setConnectTimeout(timeoutMs);

			in = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));

			String inputLine;
			// Lines are joined without separators, which leaves the JSON body intact.
			while ((inputLine = in.readLine()) != null) {
				builder.append(inputLine);
			}
			in.close();
		} catch (IOException e) {
			if(Config.debug) e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					if(Config.debug) e.printStackTrace();
				}
			}
		}

		// Empty after any IOException or an empty body, both of which onPostExecute reads as no
		// alternatives.
		return builder.toString();
	}

	protected void onPostExecute(String result) {

		Logger.logDebug("Balancer: response: " + result);
		List<Uri> list = null;
		balancer.setResponded(true);
		
		// An empty reply also sets exhausted, unlike a non-empty reply with no URIs, which only
		// selects the original.
		if (result.isEmpty()) {
			// balancer found no alternatives

			balancer.setUseOriginal(true);
			balancer.setExhausted(true);

		} else {
			// parse the alternative resources
			try {
				list = JsonUtils.parseUris(result);
			} catch (JSONException e) {
				if(Config.debug) e.printStackTrace();
			}

			// For example, a reply parsed to [A, B] becomes [A, B, original], and the first switch
			// below takes A, leaving [B, original] for mid-stream switches; a parse failure leaves
			// list null.
			if (list != null && list.size() > 0) {
				// found at least one resource
				list.add(originalUri);
				balancer.setResources(list);
				balancer.setUseOriginal(false);
			} else {
				// found none
				balancer.setUseOriginal(true);
			}
		}

		if(balancer.getConfig().isResolved()){
			// The list may be null here, and in this branch the player is not touched.
			balancer.getConfig().getCallback().onResourcesLoaded(list);
		}else{
			// While concurrency is exceeded, no URI is chosen and the player keeps its source.
			if(!ConcurrencyManager.getInstance().isExceeded()){
				Uri nextUri;
				if (balancer.isUseOriginal()) {
					nextUri = originalUri;
				} else {
					// Removing from the shared list means later MidStreamSwitchTask runs see only
					// the remaining entries.
					nextUri = balancer.getResources().remove(0);
					Logger.logDebug("Balancer: Switching to: " + nextUri);
				}
				
				listener.onUriChanged(nextUri.toString());
	
				if (player instanceof VideoViewProxy) {
					// correct video URI in VideoView
					player.resume();
					VideoView v = (VideoView) ((VideoViewProxy) player).getPlayer();
					player.halt();
					v.setVideoURI(nextUri);
					player.resume();
				} else if (player instanceof MediaPlayerProxy) {
					// correct video URI in MediaPlayer
					MediaPlayer m = (MediaPlayer) ((MediaPlayerProxy) player).getPlayer();
					boolean switched = false;
					
					try {
						player.halt();
						m.reset();
						m.setDataSource(this.context, nextUri);
						m.prepareAsync();
						player.resume();
						switched = true;
					} catch (IllegalArgumentException e) {
						if(Config.debug) e.printStackTrace();
					} catch (SecurityException e) {
						if(Config.debug) e.printStackTrace();
					} catch (IllegalStateException e) {
						if(Config.debug) e.printStackTrace();
					} catch (IOException e) {
						if(Config.debug) e.printStackTrace();
					}
					if (!switched) {
						// A failed switch starts MidStreamSwitchTask with zero delay to try the
						// next entry; the return skips disabling the error listener.
						new MidStreamSwitchTask(player, context, balancer, listener).execute(0);
						return;
					}
				} else {
					// Any other StreamerProxy type throws on the UI thread.
					throw new IllegalAccessError("not supported");
				}
	
				// Disabled only after a successful switch; MidStreamSwitchTask enables it again
				// when no resources are left.
				player.disableErrorListener();
			}
			
			Logger.logDebug(" ------------- BalancerAsyncTask ends ------------ ");

		}
		super.onPostExecute(result);
	}
}
