/*
 * Owns one concurrency session: a random session id, the config, and a stop flag read by CheckLoop
 * and CPingTask. start runs the loop thread, which calls check every 10 seconds; each check starts
 * a new CPingTask.
 */
package com.valnora.concurrency;

import com.c.a.util.JsonUtils;

public class ConcurrencyChecker {

	private final long intervalMs = 1000 * 10;

	ConcurrencyConfig config;
	long sessionId;
	long lastCheckMs;
	/**
	 * volatile so that the loop thread sees a stop set from another thread.
	 */
	volatile boolean stopped = false;

	private Runnable loop = new CheckLoop(this);

	public ConcurrencyChecker(ConcurrencyConfig config) {
		this.config = config;
		this.sessionId = JsonUtils.randomLong();
	}

	public void start() {
		// runs the periodic check on a background thread
		new Thread(loop).start();
	}

	final void check() {
		new CPingTask(this).execute((Void) null);
	}

	public void stop() {
		this.stopped = true;
	}
}
