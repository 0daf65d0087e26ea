/*
 * Downloads a subtitle file from a URL and parses it with SubtitleParser into
 * owner.pendingSubtitles on the background thread. On the UI thread it then moves that value into
 * owner.subtitles and either schedules owner.pendingAction2 or hides owner.castStatusView. A null
 * or empty URL clears the subtitles instead of downloading.
 */
package com.brivira.vod;

import android.os.AsyncTask;
import android.view.View;

import com.brivira.library.subtitle.SubtitleParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class DownloadSubtitlesTask extends AsyncTask<String, Void, Boolean> {
	final VodActivity owner;
	String logMessage;

	DownloadSubtitlesTask(VodActivity vodActivity) {
		owner = vodActivity;
	}

	@Override
	protected Boolean doInBackground(String... strings) {
		boolean bResult = false;
		logMessage = "strUrl = " + strings[0];

		if (strings[0] != null && !strings[0].isEmpty()) {
			InputStream stream = null;

			try {
				stream = new URL(strings[0]).openStream();
				SubtitleParser srtParser = new SubtitleParser();
				// The parse result goes to pendingSubtitles, not subtitles, so the live value
				// changes only on the UI thread in onPostExecute.
				owner.pendingSubtitles = srtParser.parse(stream);
				bResult = true;

				owner.logEvent(owner.logger.logSubtitle, "Subtitle", "DownloadSubtitles - OK - " + logMessage);
			} catch (Exception e) {
				owner.logEvent(owner.logger.logException, "Exception", "DownloadSubtitles - e = " + e);
			} finally {
				if (stream != null)
					try {
						stream.close();
					} catch (IOException e) {
						owner.logEvent(owner.logger.logException, "Exception", "DownloadSubtitles - stream.close() - \ne = " + e);
					}
			}
		} else {
			// No URL: clearing the subtitles counts as success
			owner.pendingSubtitles = null;
			bResult = true;
		}

		return bResult;
	}

	@Override
	protected void onPostExecute(Boolean bResult) {
		if (owner.activityActive) {
			// On failure subtitles is not assigned, so the previously installed set stays active.
			if (bResult) {
				// Drops any earlier queued run of pendingAction2 before the subtitles change, so
				// it is not left pending alongside the run posted below.
				if (owner.statusHandler != null && owner.pendingAction2 != null) owner.statusHandler.removeCallbacks(owner.pendingAction2);

				owner.subtitles = owner.pendingSubtitles;

				if (owner.subtitles != null) {
					if (owner.videoView != null) owner.statusHandler.post(owner.pendingAction2);
					owner.logEvent(owner.logger.logSubtitle, "Subtitle", "DownloadSubtitles - INSTALLED - " + logMessage);
				} else {
					owner.castStatusView.setVisibility(View.INVISIBLE);
					owner.logEvent(owner.logger.logSubtitle, "Subtitle", "DownloadSubtitles - CLEARED - " + logMessage);
				}
			} else
				owner.logEvent(owner.logger.logSubtitle, "Subtitle", "DownloadSubtitles - FAILED - " + logMessage);
		}
	}
}
