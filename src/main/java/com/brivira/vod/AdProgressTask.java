/*
 * Runs about once a second while adVideoView exists. Each run shows the seconds left of the ad in
 * adInfoView, or hides the view when none are left. It also fires four playback milestones from
 * the played fraction, at 0, 25, 50 and 75 percent. At each milestone it requests the matching
 * URLs and records an analytics event. The four adFlag fields remember which milestones have
 * fired, so each milestone fires once until something resets them. Every run reposts
 * adPlayedRunnable on adHandler.
 */
package com.brivira.vod;

import android.view.View;

class AdProgressTask implements Runnable {
    final VodActivity activity;
    AdProgressTask(VodActivity activity) {
      this.activity = activity;
    }
	
    @Override
    public void run() {              
        if (activity.adVideoView != null) {
        	int duration = activity.adVideoView.getDuration();
            int elapsed = activity.adVideoView.getCurrentPosition();
            // Integer division truncates to whole seconds. With duration 30000 ms and elapsed
            // 29500 ms, remaining is 0 and the info view is hidden during the last partial second.
            int remaining = (duration - elapsed) / 1000;
            if (remaining == 0) {
            	if (activity.adInfoView.getVisibility() == View.VISIBLE) {
            		activity.adInfoView.setVisibility(View.INVISIBLE);
            	}
            } else {
	            String timeRemaining = "";
	            // A negative remaining, for example when elapsed is past duration, leaves
	            // timeRemaining empty, so only the advertisement label is shown.
	            if (remaining  >= 1 ) {
	            	int m = remaining / 60;
            		int s = remaining % 60;
            		// Pads both parts to two digits: 75 seconds gives m = 1 and s = 15, producing
            		// " (01:15)".
            		timeRemaining = " (" + (m < 10 ? "0" : "") + m + ":" + (s < 10 ? "0" : "") + s + ")";
	            }
	            activity.adInfoView.setText(activity.getString(StringResourceIds.M_Advertisement) + timeRemaining);
	            if (activity.adInfoView.getVisibility() == View.INVISIBLE) {
	        		activity.adInfoView.setVisibility(View.VISIBLE);
	        	}
            }
            // With duration 0 and elapsed 0 the result is NaN, which fails every comparison, so no
            // milestone fires. With duration 0 and elapsed above 0 it is Infinity and all four
            // fire.
            double progress = (double) elapsed / (double) duration;
            if (progress >= 0) {
                // The checks are nested, so a run that first sees progress at 0.8 fires the 0, 25,
                // 50 and 75 percent milestones in that order within one run. Impression URLs are
                // all requested only at the first milestone.
                if (!activity.adFlag1) {
                    for (int i = 0; i < activity.impressionUrls.size(); i++) {
                    	activity.reportAdUrl(activity.impressionUrls.get(i));
                    }
                    activity.trackEvent("ADS", "VAST", "AD_PLAYED_" + 0, 0L);
                    activity.adFlag1 = true;
                }
                if (progress >= 0.25) {
                    if (!activity.adFlag2) {
                    	// Indexes 0, 1 and 2 of adTrackingUrls are requested at 25, 50 and 75
                    	// percent.
                    	activity.reportAdUrl(activity.adTrackingUrls[0]);
                        activity.trackEvent("ADS", "VAST", "AD_PLAYED_" + 25, 0L);
                        activity.adFlag2 = true;
                    }
                    if (progress >= 0.5) {
                        if (!activity.adFlag3) {
                        	activity.reportAdUrl(activity.adTrackingUrls[1]);
                            activity.trackEvent("ADS", "VAST", "AD_PLAYED_" + 50, 0L);
                            activity.adFlag3 = true;
                        }
                        if (progress >= 0.75) {
                            if (!activity.adFlag4) {
                            	activity.reportAdUrl(activity.adTrackingUrls[2]);
                                activity.trackEvent("ADS", "VAST", "AD_PLAYED_" + 75, 0L);
                                activity.adFlag4 = true;
                            }
                        }
                    }
                }
            }
            // The repost happens on every run while adVideoView is non-null, whatever the
            // progress. The loop stops only once adVideoView is null.
            activity.adHandler.postDelayed(activity.adPlayedRunnable, 1000);
        }
    }
}
