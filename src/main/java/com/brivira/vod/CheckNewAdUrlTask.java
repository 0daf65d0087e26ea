/*
 * Finds a playable ad by trying each stream URL of owner.playbackInfo in order through
 * owner.parseVastAdTag, stopping at the first that leaves a non-empty owner.adVideoPath. On the UI
 * thread the result either starts the ad, reschedules the progress runnable, or ends the ad.
 */
package com.brivira.vod;

import android.os.AsyncTask;

class CheckNewAdUrlTask extends AsyncTask<Boolean, Void, Boolean>
{
	private boolean retry;
	final VodActivity owner;

	CheckNewAdUrlTask(VodActivity vodActivity) {
		owner = vodActivity;
	}
	
	@Override
	protected Boolean doInBackground(Boolean... params) {
		retry = params[0];

		for (int i = 0; i < owner.playbackInfo.streams.size(); i++) {
			try {
				// Reset before each try so that a path left by an earlier stream is not taken as
				// this stream's result.
				owner.adVideoPath = null;
				owner.parseVastAdTag(owner.playbackInfo.streams.get(i).url);

				if (owner.adVideoPath != null && !owner.adVideoPath.isEmpty()) {
					return true;
				}
			} catch (Exception e) {
				owner.logEvent(owner.logger.logException, "Exception", "atGetNewAdURL() - " + i + " / " + owner.playbackInfo.streams.size() + " - \ne = " + e);
			}
		}

		return false;
	}

	@Override
	protected void onPostExecute(Boolean bResult) {
		if (owner.activityActive) {
			if (bResult) {
				if (retry) {
					// On a retry, success reposts progressRunnable for the rest of a 10-second
					// window: adElapsedSeconds 4 gives a delay of 6000 ms. A failed retry does
					// nothing.
					owner.progressHandler.postDelayed(owner.progressRunnable, (10 - owner.adElapsedSeconds) * 1000);
				} else {
					owner.playAd();
				}
			} else if (!retry) {
				owner.trackEvent("ADS", "VAST", "AD_FAILED", 0L);
				owner.finishAd();
			}
		}
	}
}
