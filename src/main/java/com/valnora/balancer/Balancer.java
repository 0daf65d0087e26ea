/*
 * Holds the per-playback balancing state that BalanceTask and MidStreamSwitchTask read and change
 * through its setters: the list of alternative URIs and the flags for falling back to the
 * original, running out of alternatives, and having had a service reply. startFirstSwitch records
 * the current URL and runs BalanceTask, which fills the list. switchMidStream later runs
 * MidStreamSwitchTask, which takes the next entry from the list, but only while ConcurrencyManager
 * does not report the limit as exceeded.
 */
package com.valnora.balancer;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.c.a.PlayerCallback;
import com.video.plugin.manager.ConcurrencyManager;
import com.c.a.util.Logger;
import com.c.a.videoview.StreamerProxy;
import com.valnora.balancer.task.BalanceTask;
import com.valnora.balancer.task.MidStreamSwitchTask;

import java.util.ArrayList;
import java.util.List;

public class Balancer {

	private PlayerCallback listener;
	private String systemCode;

	private boolean useOriginal = false;
	private boolean exhausted = false;
	/**
	 * Shared alternatives; after a successful balance reply the original URI is its last entry,
	 * and both tasks remove from the front.
	 */
	private List<Uri> resources;
	private BalancerConfig config;
	private Uri currentUri;
	private boolean responded = false;
	
	public Balancer (String systemCode, BalancerConfig config, PlayerCallback listener){
		this.systemCode = systemCode;
		this.config = config;
		this.resources = new ArrayList<Uri>();
		this.listener = listener;
	}
	
	public String getSystemCode(){
		return systemCode;
	}

	public List<Uri> getResources() {
		return resources;
	}

	public void setResources(List<Uri> resources) {
		this.resources = resources;
	}

	public void startFirstSwitch(PlayerCallback listener, StreamerProxy player, Context context){
		Logger.logDebug("Balancer: First switch");
		this.currentUri = Uri.parse(listener.getUrl());
		// The task is given the listener passed to the constructor, not the parameter, which only
		// sets currentUri.
		new BalanceTask(player, context, this, this.listener).execute((Void)null);
	}
	
	public void switchMidStream(Context context, StreamerProxy player){
		Logger.logDebug("Balancer: Mid stream switch");
		MidStreamSwitchTask mss = new MidStreamSwitchTask(player, context, this, this.listener);
		// When concurrency is exceeded the task is dropped and playback is left as it is.
		if(!ConcurrencyManager.getInstance().isExceeded()){
			// The 10 is the delay in milliseconds that the task sleeps before switching.
			mss.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,10);
		}
	}

	public boolean isUseOriginal() {
		return useOriginal;
	}

	public void setUseOriginal(boolean useOriginal) {
		this.useOriginal = useOriginal;
	}

	public BalancerConfig getConfig() {
		return config;
	}

	public boolean isExhausted() {
		return exhausted;
	}

	public void setExhausted(boolean exhausted) {
		this.exhausted = exhausted;
	}

	/**
	 * Only valid after startFirstSwitch has set currentUri, since it is null before that.
	 */
	public String getCurrentUri() {
		return currentUri.toString();
	}

	public void setResponded(boolean b) {
		this.responded = b;
	}

	public boolean isResponded() {
		return this.responded;
	}
	
}
