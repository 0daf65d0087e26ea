/*
 * Downloads the category list on a worker thread and queues each category image for loading. On
 * the UI thread it rebuilds the activity's primaryItems list, with fixed entries placed ahead of
 * the fetched categories. When autoplay is pending, applyCategories starts a VodsTask for the
 * current source type and id and clears the flag, so the launch happens only once. In kids mode,
 * fetchCategories sets currentSourceType to the first category id it reads if the type was still
 * 0, and that value is what the VodsTask later receives.
 */
package com.brivira.vod;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class CategoriesTask extends AsyncTask<Void, Void, LinkedList<Category>> {
    private final VodActivity activity;

    CategoriesTask(VodActivity activity) {
        this.activity = activity;
    }

    @Override
    protected LinkedList<Category> doInBackground(Void... params) {
        return this.fetchCategories(params);
    }

    @Override
    protected void onPostExecute(LinkedList<Category> llCategories) {
        this.applyCategories(llCategories);
    }

    protected LinkedList<Category> fetchCategories(Void... params) {
        // Raises the thread running this fetch to the highest Java thread priority.
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

        LinkedList<Category> llNewCategories = new LinkedList<>();
        JSONObject jsonObject = null;

        // One scratch Category is refilled for each entry, and the list gets a new Category built
        // from it by the two-argument constructor.
        Category category = new Category(this.activity);

        try {
            Map<String, String> getParams = new HashMap<>(this.activity.requestParams);
            jsonObject = this.activity.postJson(this.activity.baseUrl + this.activity.resources.getStringArray(ResourceIds.Categories_Request)[0], getParams, false);

            if (jsonObject != null && !jsonObject.isNull("results")) {
                JSONArray jsonArray = jsonObject.getJSONArray("results");
                int iLen = jsonArray.length();
                // Fields are taken by position: indexes 0 to 4 give id, name, expandable, enabled
                // and image path.
                String[] strings = this.activity.resources.getStringArray(ResourceIds.Categories_Response);

                for (int i = 0; i < iLen; i++) {
                    try {
                        jsonObject = jsonArray.getJSONObject(i);
                        category.categoryId = jsonObject.getInt(strings[0]);
                        category.name = jsonObject.getString(strings[1]);
                        category.expandable = jsonObject.getBoolean(strings[2]);
                        category.enabled = jsonObject.getBoolean(strings[3]);
                        category.imageUrl = jsonObject.getString(strings[4]);

                        // The image path is relative and is joined to categoriesImagesUrl before
                        // queueing; an empty path queues nothing. The image is queued before the
                        // entry is added, so if a later step threw, the image would stay queued.
                        if (category.imageUrl != null && !category.imageUrl.isEmpty()) {
                            this.activity.queueImageLoad(this.activity.categoriesImagesUrl + category.imageUrl);
                        }

                        // Only the first category read sets the source type, because the value is
                        // no longer 0 afterwards, unless that id is itself 0. For example, ids 7
                        // then 9 leave currentSourceType at 7.
                        if (this.activity.kidsMode && this.activity.currentSourceType == 0) {
                            this.activity.currentSourceType = category.categoryId;
                        }

                        llNewCategories.add(new Category(this.activity, category));

                        this.activity.logEvent(this.activity.logger.logJsonDetails, "JSON Details", "Categories - " + i + " - " + category.describe());
                    } catch (Exception e) {
                        this.activity.logEvent(this.activity.logger.logException, "Exception", "Categories - " + i + "/" + iLen + " - jsonObject = " + jsonObject + "\n" + "e = " + e);
                    }
                }

                this.activity.logEvent(this.activity.logger.logJsonSummary, "JSON Summary", "Categories - " + llNewCategories.size() + "/" + iLen);
            }
        } catch (Exception e) {
            this.activity.logEvent(this.activity.logger.logException, "Exception", "Categories - jsonObject = " + jsonObject + "\n" + "e = " + e);
        }

        return llNewCategories;
    }

    protected void applyCategories(LinkedList<Category> llNewCategories) {
        if (!this.activity.activityActive) {
            return;
        }

        // fetchCategories never returns null, so the failure branch below means primaryItems is
        // null.
        if (this.activity.primaryItems != null && llNewCategories != null) {
            // An empty fetch leaves the existing primaryItems untouched instead of clearing them.
            if (!llNewCategories.isEmpty()) {
                this.activity.logEvent(this.activity.logger.logJsonResults, "JSON Results", "Categories - OK - found " + llNewCategories.size());

                if (!this.activity.primaryItems.isEmpty()) {
                    this.activity.primaryItems.clear();
                }

                // The rebuilt order outside kids mode is primaryItem, then featuredItem if
                // delayedStart is set, then secondaryItem, then the fetched categories. In kids
                // mode, only secondaryItem comes before the categories. For example, 3 categories
                // outside kids mode with delayedStart set give 6 entries.
                if (!this.activity.kidsMode) {
                    this.activity.primaryItems.add(this.activity.primaryItem);

                    if (this.activity.primaryItem.imageUrl != null && !this.activity.primaryItem.imageUrl.isEmpty()) {
                        this.activity.queueImageLoad(this.activity.categoriesImagesUrl + this.activity.primaryItem.imageUrl);
                    }

                    if (this.activity.delayedStart) {
                        this.activity.primaryItems.add(this.activity.featuredItem);
                    }
                }

                this.activity.primaryItems.add(this.activity.secondaryItem);

                if (this.activity.secondaryItem.imageUrl != null && !this.activity.secondaryItem.imageUrl.isEmpty()) {
                    this.activity.queueImageLoad(this.activity.categoriesImagesUrl + this.activity.secondaryItem.imageUrl);
                }

                this.activity.primaryItems.addAll(llNewCategories);

                if (this.activity.autoPlayEnabled) {
                    if (!this.activity.kidsMode) {
                        // The adapter's selected group is set from activity.quality only outside
                        // kids mode.
                        this.activity.categoryAdapter.setSelectedGroup(this.activity.quality);
                    }

                    // The source type passed here may have been set in fetchCategories when kids
                    // mode is on.
                    this.activity.executeTaskWithIntegers(new VodsTask(this.activity), new Integer[]{this.activity.currentSourceType, this.activity.currentSourceId});
                    // Clearing the flag after the launch keeps later category refreshes from
                    // starting VodsTask again, unless autoPlayEnabled is set true once more.
                    this.activity.autoPlayEnabled = false;
                }
            } else {
                this.activity.logEvent(this.activity.logger.logJsonResults, "JSON Results", "Categories - OK - no categories found");
            }
        } else {
            this.activity.logEvent(this.activity.logger.logJsonResults, "JSON Results", "Categories - Failed - llCategories and/or llNewCategories are null");
        }
    }
}
