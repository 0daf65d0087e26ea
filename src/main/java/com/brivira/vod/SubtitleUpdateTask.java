/*
 * Runs every 100 ms on statusHandler to show subtitles in castStatusView. While the video plays,
 * it finds a cue whose start and end bracket the current position, and sets the view to that cue's
 * HTML text. Cues that have already ended hide the view.
 */
package com.brivira.vod;

import android.text.Html;
import android.view.View;

import com.brivira.library.subtitle.Caption;

class SubtitleUpdateTask implements Runnable {
    final VodActivity activity;
    SubtitleUpdateTask(VodActivity activity) {
      this.activity = activity;
    }
	
    @Override
    public void run() {
    	if (activity.videoView != null && activity.videoView.isPlaying()) { 
    		int elapsed = activity.videoView.getCurrentPosition();
    		// The first matching cue is shown and the loop stops. A passed cue met before it hides
    		// the view, but the match then shows it again in the same run. With no match and only
    		// future cues, the view is left as it was.
    		for (Caption item : activity.subtitles.cues.values()) {
    			if (elapsed >= item.start.toMillis() && elapsed <= item.end.toMillis()) {
    				activity.castStatusView.setText(Html.fromHtml(item.text));
    				activity.castStatusView.setVisibility(View.VISIBLE);
    				break;
    			} else if (elapsed > item.end.toMillis()){
    				activity.castStatusView.setVisibility(View.INVISIBLE);
    			}
    		}
            
       	}
       	// Reposts itself whether or not the video is playing, so the loop keeps running until its
       	// callbacks are removed from statusHandler.
       	activity.statusHandler.postDelayed(this, 100);
    }
}
