/*
 * Loads the episodes of one season, from the server when online or from a saved file when
 * owner.offlineMode is set, and builds an Episode list. On the UI thread it replaces the contents
 * of owner.episodes and refreshes the adapter. Along the way it records the list position of
 * owner.controller.episodeId. When offline mode is enabled, it keeps the raw season JSON and saves
 * it for offline use if the season counts as purchased. owner.seasonLoaded separates the first
 * load from later ones.
 */
package com.brivira.vod;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class LoadEpisodesTask extends AsyncTask<Integer, Void, LinkedList<Episode>> {
	final VodActivity owner;
	int seasonId;

	LoadEpisodesTask(VodActivity vodActivity) {
		owner = vodActivity;
	}

	@Override
	protected LinkedList<Episode> doInBackground(Integer... integers) {
		seasonId = integers[0];
		JSONObject jsonObject = null;
		JSONArray jsonEpisodes;
		LinkedList<Episode> llEpisodes = new LinkedList<>();
		// One scratch Episode is filled per row, and a new Episode built from it is added, so the
		// list never holds the scratch object itself.
		Episode episodeTest = new Episode(owner);
		boolean bResularPurchase = false;

		try {
			// Offline, the season is read from the file named by the season id plus _seasoninfo;
			// for example, season 42 reads 42_seasoninfo.
			if (!owner.offlineMode) {
				Map<String, String> mParams = new HashMap<>(owner.requestParams);
				mParams.put(owner.resources.getStringArray(ResourceIds.Episodes_Request)[1], "" + seasonId);
				jsonObject = owner.postJson(owner.baseUrl + owner.resources.getStringArray(ResourceIds.Episodes_Request)[0], mParams, false);
			} else
				jsonObject = owner.readJsonFromFile(seasonId + "_seasoninfo");

			if (jsonObject != null && !jsonObject.isNull("results")) {
				JSONObject jsonEpisode = null;
				jsonEpisodes = jsonObject.getJSONArray("results");
				final int iCount = jsonEpisodes.length();
				
				String[] saEpisodePropertyNames = owner.resources.getStringArray(ResourceIds.Episodes_Response);

				for (int i = 0; i < iCount; i++) {
					// A row with a missing or mistyped required field throws and only that row is
					// skipped; available is optional and defaults to false.
					try {
						jsonEpisode = jsonEpisodes.getJSONObject(i);
						episodeTest.episodeId = jsonEpisode.getInt(saEpisodePropertyNames[0]);
						episodeTest.number = jsonEpisode.getInt(saEpisodePropertyNames[1]);
						episodeTest.title = jsonEpisode.getString(saEpisodePropertyNames[2]);
						episodeTest.runTime = jsonEpisode.getString(saEpisodePropertyNames[3]);
						episodeTest.available = jsonEpisode.optBoolean(saEpisodePropertyNames[4], false);
						
						// This is the list index of the entry about to be added, which stays
						// correct when an earlier entry was skipped.
						if (episodeTest.episodeId == owner.controller.episodeId) owner.selectedEpisodePosition = llEpisodes.size();
						// Set once any listed episode id is in purchasedIds; it then counts as a
						// purchase for the offline save below.
						if (!bResularPurchase && owner.purchasedIds.contains(episodeTest.episodeId)) bResularPurchase = true;

						llEpisodes.add(new Episode(owner, episodeTest));
						owner.logEvent(owner.logger.logJsonDetails, "JSON Details", "Episodes (" + seasonId + ") - " + i + " - " + episodeTest.toText(false));
					} catch (Exception e) {
						owner.logEvent(owner.logger.logException, "Exception", "Episodes (" + seasonId + ") - " + i + "/" + iCount + " - jsonObject = " + jsonEpisode + "\ne = " + e);
					}
				}

				if (owner.offlineModeEnabled) {
					owner.seasonId = seasonId;
					owner.seasonInfoJson = jsonObject.toString();
					// The JSON is saved only when it came from the server and the series bundle,
					// the season or one of its episodes is purchased, so offline loads are not
					// written back.
					if (!owner.offlineMode && (owner.purchasedBundleIds.contains(owner.seriesInfo.bundleId) || owner.purchasedSeasonIds.contains(owner.seasonId) || bResularPurchase)) {
						owner.saveSeasonInfoOffline();
					}
				}

				owner.logEvent(owner.logger.logJsonSummary, "JSON Summary", "Episodes (" + seasonId + ") - " + llEpisodes.size() + "/" + iCount);
			}
		} catch (Exception e) {
			owner.logEvent(owner.logger.logException, "Exception", "Episodes - jsonObject = " + jsonObject + "\ne = " + e);
		}

		// The list is never null; a failed request yields an empty list, which still clears
		// owner.episodes in onPostExecute.
		return llEpisodes;
	}

	@Override
	protected void onPostExecute(LinkedList<Episode> llEpisodes)	{
		if (owner.activityActive) {
			if (owner.episodes != null && llEpisodes != null) {
				owner.logEvent(owner.logger.logJsonResults, "JSON Results", "Episodes (" + seasonId + ") - OK - found " + llEpisodes.size());

				// The shared list is emptied and refilled in place rather than replaced, so the
				// adapter keeps pointing at the same list.
				if (!owner.episodes.isEmpty())
					owner.episodes.clear();
				if (!llEpisodes.isEmpty())
					owner.episodes.addAll(llEpisodes);
				owner.episodeAdapter.notifyDataSetChanged();
				
				// After the first load only the episode is shown. On the first load the series is
				// also shown when controller.mode is 0 and the series is already loaded.
				if (owner.seasonLoaded)	{
					owner.showEpisode();
				} else if (owner.controller.mode == 0 && owner.seriesLoaded) {
					owner.showSeries();
					owner.showEpisode();
				}

				owner.seasonLoaded = true;
			} else
				owner.logEvent(owner.logger.logJsonResults, "JSON Results", "Episodes (" + seasonId + ") - Failed - llEpisodes and/or llNewEpisodes are null");
		}
	}
}
