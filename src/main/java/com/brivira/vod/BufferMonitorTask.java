/*
 * Polls the main video every 500 ms to detect stalls and recoveries. It compares the current
 * position with lastPositionMs from the previous poll. The first stalled poll while playing shows
 * bufferingDialog, sets videoLoading and records a BUFFER or TRAILER_BUFFER event, chosen by
 * playingTrailer. While videoLoading is set, the dialog is hidden after three polls that saw the
 * video paused or moving.
 */
package com.brivira.vod;

class BufferMonitorTask implements Runnable {
    final VodActivity activity;
    BufferMonitorTask(VodActivity activity) {
      this.activity = activity;
    }
	
	public void run() {
        if (activity.videoView != null) { 
       	   int elapsed = activity.videoView.getCurrentPosition();
       	   if(!activity.videoLoading) {
       	      // A stall means the video reports playing but the position has not changed in the
       	      // 500 ms since the last poll. Since stallCount is reset as soon as it reaches 1, the
       	      // first such poll triggers the dialog.
       	      if(activity.videoView.isPlaying() && elapsed == activity.lastPositionMs) {
       	    	  activity.stallCount++;
       	    	  if (activity.stallCount == 1) {
       	              activity.bufferingDialog.show();
       	              activity.videoLoading=true;
       	              activity.stallCount = 0;
       	              if(!activity.playingTrailer){
       	            	  activity.trackEvent(activity.analytics.name, "BUFFER", activity.controller.title, 0L);
       	              } else {
       	            	  activity.trackEvent(activity.analytics.name, "TRAILER_BUFFER", activity.controller.title, 0L);
       	              }
       	    	  }
       	    }
       	   } else {
       	      // recoverCount is not cleared by a still-stalled poll, so the three recovering polls
       	      // need not be consecutive.
       	      if(!activity.videoView.isPlaying() || elapsed != activity.lastPositionMs) {
       	          activity.recoverCount++;
          	      if (activity.recoverCount == 3) {
			        activity.bufferingDialog.hide();
			        activity.videoLoading = false;
               	    activity.recoverCount = 0;
       	          }
       	      }   
       	   }
   	       // Must run after both comparisons, which need the previous poll's position. The chain
   	       // reposts only while videoView is non-null.
   	       activity.lastPositionMs = elapsed;
   	       activity.adHandler2.postDelayed(activity.adRunnable, 500); 
       }
	}
}
