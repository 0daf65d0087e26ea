/*
 * Loads the subcategories of one category id and, if that category is still the selected one,
 * replaces the contents of the activity's categoryGroups with them. loadSubCategories runs on a
 * worker thread: it posts the id with the shared request params and turns each element of
 * "results" into a LanguageOption that holds an id and a name. Elements that fail to parse are
 * logged and skipped. showSubCategories runs on the UI thread and drops the result if
 * currentSourceType has changed in the meantime, so a stale request never overwrites the list.
 */
package com.brivira.vod;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class SubCategoriesTask extends AsyncTask<Integer, Void, LinkedList<LanguageOption>> {
	/**
	 * Set from the first execute argument in the background and compared with currentSourceType in
	 * onPostExecute.
	 */
	int categoryId;
	final VodActivity activity;

	SubCategoriesTask(VodActivity vactivity) {
		this.activity = vactivity;
	}

	protected LinkedList<LanguageOption> loadSubCategories(Integer... params) {
		// The priority is raised on a pooled AsyncTask thread, and that thread keeps the raised
		// priority after this task ends.
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
		this.categoryId = params[0];
		LinkedList <LanguageOption> llNewSubCategories = new LinkedList <LanguageOption> ();
		JSONObject jsonObject = null;
		// A scratch holder refilled for each element; each add builds a new LanguageOption from
		// it, so the list never holds the holder itself.
		LanguageOption viewHolder = new LanguageOption(this.activity);
		try {
			Map <String, String> requestParams = new HashMap <String, String>(
					this.activity.requestParams);
			requestParams.put(this.activity.resources
					.getStringArray(ResourceIds.SubCategories_Request)[1], ""
					+ this.categoryId);
			jsonObject = this.activity.postJson(this.activity.baseUrl+ 
					this.activity.resources
					.getStringArray(ResourceIds.SubCategories_Request)[0], requestParams,
					false);
			// A null response or a missing "results" array returns an empty list. Because the list
			// is empty but not null, showSubCategories clears categoryGroups and adds nothing.
			if (jsonObject == null)
				return llNewSubCategories;
			if (jsonObject.isNull("results"))
				return llNewSubCategories;
			JSONArray jsonArrayResults = jsonObject.getJSONArray("results");
			int intLength = jsonArrayResults.length();
			String[] subCategories_Response = this.activity.resources.getStringArray(ResourceIds.SubCategories_Response);
			for (int i = 0;; ++i) {
				if (i >= intLength) {
					break;
				}
				try {
					// jsonObject is reassigned to the current element, so the log lines show the
					// element that failed rather than the whole response.
					jsonObject = jsonArrayResults.getJSONObject(i);
					viewHolder.id = jsonObject.getInt(subCategories_Response[0]);
					viewHolder.name = jsonObject.getString(subCategories_Response[1]);
					llNewSubCategories.add(new LanguageOption(this.activity, viewHolder));
					this.activity.logEvent(this.activity.logger.logJsonDetails,"JSON Details", "SubCategories (" + this.categoryId + ") - "
									+ viewHolder.describe());
				} catch (Exception e) {
					this.activity.logEvent(this.activity.logger.logException,
							"Exception", "SubCategories (" + this.categoryId + ") - "
									+ i + "/" + intLength + " - jsonObject = "
									+ jsonObject + "\ne = " + e);
				}
			}
			this.activity.logEvent(this.activity.logger.logJsonSummary,
					"JSON Summary", "SubCategories (" + this.categoryId +  ") - "
							+ llNewSubCategories.size() + "/" + intLength);
		} catch (Exception e) {
			// An error after some elements were parsed still returns the list built so far.
			this.activity.logEvent(this.activity.logger.logException,
					"Exception", "SubCategories - jsonObject = " + jsonObject
							+ "\ne = " + e);
		}
		return llNewSubCategories;
	}

	protected void showSubCategories(LinkedList<LanguageOption> subCategories) {
		if (!this.activity.activityActive) {
			return;
		}
		// Compares against the currently selected source type; if that changed while the request
		// ran, the result is only logged.
		if (this.categoryId == this.activity.currentSourceType) {
			// loadSubCategories never returns null, so in practice the else branch runs only when
			// categoryGroups is null.
			if ((this.activity.categoryGroups != null)
					&& (subCategories != null)) {
				this.activity.logEvent(this.activity.logger.logJsonResults, "JSON Results",
						"SubCategories (" + this.categoryId + ") - OK - found "
								+ subCategories.size());
				// The list is emptied and refilled in place, so an empty result leaves
				// categoryGroups empty rather than keeping the old entries.
				if (!this.activity.categoryGroups.isEmpty()) {
					this.activity.categoryGroups.clear();
				}
				if (!subCategories.isEmpty()) {
					this.activity.categoryGroups.addAll(subCategories);
				}
			} else {
				this.activity.logEvent(this.activity.logger.logJsonResults,
						"JSON Results", "SubCategories (" + this.categoryId
								+ ") - "
								+ "Failed - llSubCategories and/or llNewSubCategories is null");
			}
		} else {
			this.activity.logEvent(this.activity.logger.logJsonResults, "JSON Results",
					"SubCategories (" + this.categoryId + ") - Cancelled - "
							+ "iSelectedCategory has changed to "
							+ this.activity.currentSourceType);
		}
	}
	
	@Override
	protected LinkedList<LanguageOption> doInBackground(Integer... params) {
		return loadSubCategories(params);
	}
	
	@Override
	protected void onPostExecute(LinkedList<LanguageOption> result) {
		showSubCategories(result);
	}
}
