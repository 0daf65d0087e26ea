/*
 * Runnable that starts a VodUrlsTask through executeTaskWithIntegers, passing the controller's
 * vodId as the only Integer argument.
 */
package com.brivira.vod;

class LoadStartTask implements Runnable {
    final VodActivity activity;
    LoadStartTask(VodActivity activity) {
      this.activity = activity;
    }
	
    @Override
    public void run() {
		activity.executeTaskWithIntegers(new VodUrlsTask(activity), new Integer[] {activity.controller.vodId});
    }
}
