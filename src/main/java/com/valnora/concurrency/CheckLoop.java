/*
 * Background loop that asks its checker to ping and then waits 10 seconds, until the checker is
 * stopped.
 */
package com.valnora.concurrency;

import com.c.a.Config;

class CheckLoop implements Runnable {

	final ConcurrencyChecker owner;
	
	CheckLoop(ConcurrencyChecker owner){
		this.owner = owner;
	}
	
	public void run() {
		while(!owner.stopped){
			try {
				owner.check();
				Thread.sleep(10000L);
			} catch (Exception e) {
				if(Config.debug) e.printStackTrace();
			}
	    }
	}

}
