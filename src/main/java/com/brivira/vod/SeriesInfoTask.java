/*
 * Loads one series, either from a file saved earlier (offlineMode) or by posting to the server,
 * and writes it into the activity's shared seriesInfo. loadSeriesInfo runs in the background. It
 * fills the scalar fields and the seasons list, records which position holds currentSeasonId, and
 * works out whether any season or episode id is already purchased. When offline mode is enabled
 * and the series is purchased while online, it also saves the series info for offline use.
 * showSeriesResult then uses seriesInitialized and the flags of the other loads to decide what the
 * UI shows. The JSON keys and request names come by index from string-array resources.
 */
package com.brivira.vod;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class SeriesInfoTask extends AsyncTask<Integer, Void, Boolean> {
	/**
	 * Taken from the first execute argument; it names the offline file and tags every log line.
	 */
	int seriesId;
	final VodActivity activity;

	SeriesInfoTask(VodActivity activity) {
		this.activity = activity;
	}

	protected Boolean loadSeriesInfo(Integer... params) {
		this.seriesId = params[0].intValue();
		JSONObject jsonObject = null;
		JSONObject jsonOSeasonNotified = null;
		// One scratch entry is refilled for each array element, and each add builds a new
		// SeasonEntry from it, so the scratch object itself never enters the list.
		SeasonEntry seasonEntry = new SeasonEntry(this.activity);
		// Reset before parsing so that, if currentSeasonId is not among the seasons, the first
		// season is selected.
		this.activity.selectedSeasonPosition = 0;
		boolean success = false;
		try {
			if (this.activity.offlineMode) {
				jsonObject = this.activity.readJsonFromFile(
						this.seriesId + "_seriesinfo");
			} else {
				// Copies the shared request params, so adding the series id does not change the
				// activity's own map.
				Map<String, String> map = new HashMap<String, String>(
						this.activity.requestParams);
				// Index 1 of SeriesInfo_Request is the name of the id parameter; index 0 is the
				// path appended to baseUrl.
				map.put(this.activity.resources
						.getStringArray(ResourceIds.SeriesInfo_Request)[1],
						"" + this.seriesId);
				jsonObject = this.activity.postJson(this.activity.baseUrl
						+ this.activity.resources
								.getStringArray(ResourceIds.SeriesInfo_Request)[0],
						map, false);
			}
			// Returning here leaves seriesInfo untouched, so the previous series' data remains.
			if ((jsonObject == null) || (jsonObject.length() <= 0)) {
				return false;
			}
			// Keys 0 to 10 and 13 to 15 are required scalars; 11 is the seasons array and 12 is
			// the vods array. A missing scalar throws into the outer catch, which leaves
			// seriesInfo partly overwritten and returns false.
			String[] infoKeys = this.activity.resources
					.getStringArray(ResourceIds.SeriesInfo_Response);
			this.activity.seriesInfo.bundleId = jsonObject
					.getInt(infoKeys[0]);
			this.activity.seriesInfo.seriesId = jsonObject.getInt(infoKeys[1]);
			this.activity.seriesInfo.title = jsonObject.getString(infoKeys[2]);
			this.activity.seriesInfo.desc = jsonObject.getString(infoKeys[3]);
			// Offline, the poster is a local file name built from the series id rather than the
			// server's URL.
			this.activity.seriesInfo.posterUrl = this.activity.offlineMode ? 
					(this.activity.seriesInfo.seriesId + "_vodposter.jpg") : jsonObject
					.getString(infoKeys[4]);
			this.activity.seriesInfo.freeTypeId = jsonObject.getInt(infoKeys[5]);
			this.activity.seriesInfo.releaseYear = jsonObject.getInt(infoKeys[6]);
			this.activity.seriesInfo.purchased = jsonObject.getBoolean(infoKeys[7]);
			this.activity.seriesInfo.trailerUrl = jsonObject.getString(infoKeys[8]);
			this.activity.seriesInfo.productKey = jsonObject.getString(infoKeys[9]);
			this.activity.seriesInfo.productId = jsonObject.getString(infoKeys[10]);
			this.activity.seriesInfo.price = jsonObject.getString(infoKeys[15]);
			// The series' rating and its count, which the series dialog shows (hideOverlay).
			this.activity.seriesInfo.rating = jsonObject.getInt(infoKeys[13]);
			this.activity.seriesInfo.ratingCount = jsonObject.getInt(infoKeys[14]);
			if (!this.activity.seriesInfo.seasons.isEmpty()) {
				this.activity.seriesInfo.seasons.clear();
			}
			int i = 0;
			boolean alreadyPurchased = false;
			// isNull is also true for an absent key, and in that case the seasons list stays empty
			// and i stays 0.
			if (!jsonObject.isNull(infoKeys[11])) {
				JSONArray seasonsArray = jsonObject.getJSONArray(infoKeys[11]);
				i = seasonsArray.length();
				String[] seasonKeys = this.activity.resources
						.getStringArray(ResourceIds.SeasonInfo_Response);
				for (int j = 0;; ++j) {
					if (j >= i) {
						break;
					}
					// A bad season element is logged and skipped while the loop goes on, so
					// seasons can end up shorter than the array, and the summary shows this, for
					// example "2/3".
					try {
						jsonOSeasonNotified = seasonsArray
								.getJSONObject(j);
						seasonEntry.id = jsonOSeasonNotified
								.getInt(seasonKeys[0]);
						seasonEntry.freeTypeId = jsonOSeasonNotified
								.getInt(seasonKeys[1]);
						seasonEntry.title = jsonOSeasonNotified
								.getString(seasonKeys[2]);
						seasonEntry.desc = jsonOSeasonNotified
								.getString(seasonKeys[3]);
						seasonEntry.posterUrl = this.activity.offlineMode ? 
								(seasonEntry.id + "_seasonposter.jpg") : jsonOSeasonNotified
								.getString(seasonKeys[4]);
						seasonEntry.releaseYear = jsonOSeasonNotified
								.getInt(seasonKeys[5]);
						seasonEntry.purchased = jsonOSeasonNotified
								.getBoolean(seasonKeys[6]);
						seasonEntry.trailerUrl = jsonOSeasonNotified
								.getString(seasonKeys[7]);
						seasonEntry.productKey = jsonOSeasonNotified
								.getString(seasonKeys[8]);
						seasonEntry.productId = jsonOSeasonNotified
								.getString(seasonKeys[9]);
						seasonEntry.price = jsonOSeasonNotified
								.getString(seasonKeys[10]);
						if (seasonEntry.id == this.activity.currentSeasonId) {
							this.activity.selectedSeasonPosition = j;
						}
						// The flag becomes true at the first season found in purchasedSeasonIds
						// and stays true.
						if ((this.activity.purchasedSeasonIds.contains(seasonEntry.id))
								&& (!alreadyPurchased)) {
							alreadyPurchased = true;
						}
						this.activity.seriesInfo.seasons.add(new SeasonEntry(
								this.activity, seasonEntry));
						this.activity.logEvent(this.activity.logger.logJsonDetails,
								"JSON Details",
								"SeriesInfo (" + this.seriesId + ") - " + j + " - "
										+ seasonEntry.describe(false));
					} catch (Exception e) {
						this.activity
								.logEvent(this.activity.logger.logException, "Exception",
										"SeriesInfo (" + this.seriesId + ") - "
												+ j + "/" + i
												+ " - jsonObjectInner = "
												+ jsonOSeasonNotified + "\ne = "
												+ e);
					}
				}
			}
			// Without a vods array the summary below counts against the seasons
			int k = i;
			// Once alreadyPurchased is true, the remaining iterations do nothing, so l still
			// reaches k. A parse error breaks out early, so the summary shows how far the loop
			// got, for example "Vods - 3/10".
			if (!jsonObject.isNull(infoKeys[12])) {
				JSONArray vodsArray = jsonObject.getJSONArray(infoKeys[12]);
				k = vodsArray.length();
				int l;
				for (l = 0; l < k; ++l) {
					if (alreadyPurchased) {
						continue;
					}
					try {
						if (this.activity.purchasedIds
								.contains(vodsArray.getInt(l))) {
							alreadyPurchased = true;
						}
					} catch (Exception e) {
						this.activity
								.logEvent(this.activity.logger.logException, "Exception",
										"SeriesInfo (" + this.seriesId + ") - "
												+ l + "/" + k
												+ " - jsonObjectInner = "
												+ jsonOSeasonNotified + "\ne = "
												+ e);
						break;
					}
				}
				this.activity.logEvent(this.activity.logger.logJsonSummary,
						"JSON Summary",
						"SeriesInfo (" + this.seriesId + ") - Vods - " + l + "/"
								+ k);
			}
			// The raw JSON and seriesId are kept whenever offline mode is enabled. The file is
			// saved only when the data came from the server and either the bundle or some season
			// or vod id is purchased.
			if (this.activity.offlineModeEnabled) {
				this.activity.seriesId = this.activity.seriesInfo.seriesId;
				this.activity.seriesInfoJson = jsonObject.toString();
				if ((!this.activity.offlineMode) && ((this.activity.purchasedBundleIds
						.contains(this.activity.seriesInfo.bundleId))
						|| (alreadyPurchased))) {
					this.activity.saveSeriesInfoOffline();
				}
			}
			// Set only after every step above has finished; any exception before this point
			// returns false.
			success = true;
			this.activity.logEvent(this.activity.logger.logJsonSummary,
					"JSON Summary",
					"SeriesInfo (" + this.seriesId + ") - "
							+ this.activity.seriesInfo.describe(false) + " - "
							+ this.activity.seriesInfo.seasons.size() + "/" + k);
		} catch (Exception e) {
			this.activity.logEvent(this.activity.logger.logException, "Exception",
					"SeriesInfo - jsonObject = " + jsonObject + "\ne = "
							+ e);
		}
		return success;
	}

	/**
	 * Does nothing when activityActive is false. The reload after a series rating
	 * (seriesInitialized false) sets the flag back, refreshes the series' favourite and rating views
	 * and dismisses the progress dialog. Other successes show the season (no episode asked for) or
	 * the asked-for episode once the other loads are in.
	 */
	protected void showSeriesResult(Boolean success) {
		if (!this.activity.activityActive) {
			return;
		}
		if (success.booleanValue()) {
			this.activity.logEvent(this.activity.logger.logJsonResults, "JSON Results",
					"SeriesInfo (" + this.seriesId + ") - OK");
			if (this.activity.seriesInitialized) {
				this.activity.seasonsAdapter.notifyDataSetChanged();
				// With no episode requested (episodeId 0), the series and season view are shown
				// only once the season has loaded. With an episode requested, they are shown only
				// once the vod details have loaded. Otherwise nothing is shown here, but
				// seriesLoaded is still set.
				if ((this.activity.controller.episodeId == 0)
						&& (this.activity.seasonLoaded)) {
					this.activity.showSeries();
					this.activity.showEpisode();
				} else if ((this.activity.controller.episodeId > 0)
						&& (this.activity.vodDetailsLoaded)) {
					this.activity.showSeries();
					this.activity.setFullscreenState(true);
				}
				this.activity.seriesLoaded = true;
			} else {
				this.activity.seriesInitialized = true;
				this.activity.hideOverlay(this.activity.seriesInfo.seriesId);
				this.activity.progressDialog.dismiss();
			}
		} else {
			// A failed load only dismisses the progress dialog; no message is shown.
			this.activity.logEvent(this.activity.logger.logJsonResults, "JSON Results",
					"SeriesInfo (" + this.seriesId + ") - Failed");
			this.activity.progressDialog.dismiss();
		}
	}
	
	@Override
	protected Boolean doInBackground(Integer... params) {
		return loadSeriesInfo(params);
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		showSeriesResult(result);
	}
}
