/*
 * doInBackground reads and parses the stored list off the main thread. onPostExecute runs on the
 * main thread and, only while the activity is active, stores the list and opens the video.
 */
package com.brivira.vod;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Offline playback: reads the subtitle list that saveSubtitles stored as "<mediaId>_subtitles"
 * ({"Subtitles":[{LangCode, SubtitleUrl, SubtitleText, Direction}]}) into playbackInfo, then plays
 * the downloaded "<mediaId>_video.wvm".
 */
class SubtitleLoadTask extends AsyncTask<Integer, Void, ArrayList<SubtitleEntry>> {
	final VodActivity owner;
	int mediaId;

	SubtitleLoadTask(VodActivity owner) {
		this.owner = owner;
	}

	@Override
	protected ArrayList<SubtitleEntry> doInBackground(Integer... params) {
		// Kept in a field for onPostExecute, which builds the video file name from it.
		mediaId = params[0];
		ArrayList<SubtitleEntry> subtitles = new ArrayList<SubtitleEntry>();
		JSONObject jsonObject = owner.readJsonFromFile(mediaId + "_subtitles");
		// A missing key or a null jsonObject ends the loop in the catch; entries read before that
		// are kept, so the video still opens with a partial or empty list.
		try {
			JSONArray entries = jsonObject.getJSONArray("Subtitles");
			for (int i = 0; i < entries.length(); i++) {
				JSONObject entry = entries.getJSONObject(i);
				subtitles.add(new SubtitleEntry(owner, entry.getString("LangCode"), entry.getString("SubtitleUrl"),
						entry.getString("SubtitleText"), entry.getString("Direction")));
			}
		} catch (Exception e) {
			owner.logEvent(owner.logger.logException, "Exception", "SubtitleLoad - " + mediaId + " - jsonObject = " + jsonObject + "\ne = " + e);
		}
		return subtitles;
	}

	@Override
	protected void onPostExecute(ArrayList<SubtitleEntry> subtitles) {
		if (owner.activityActive) {
			owner.logEvent(owner.logger.logSubtitle, "Subtitle", "SubtitleLoad - " + mediaId + " - " + subtitles.size());
			owner.playbackInfo.subtitles = subtitles;
			owner.openVod(mediaId + "_video.wvm", false);
		}
	}
}
