/*
 * Fetches recommended items in the background via owner.requestVods and places them in the
 * featured grid on the UI thread. It follows the same shape as the other list tasks. Its source
 * check, however, accepts a currentSourceId of 0 as well as itemHolderB's id.
 */
package com.brivira.vod;

import android.os.AsyncTask;

import java.util.LinkedList;

class MyRecommendedTask extends AsyncTask<Void, Void, LinkedList<VodListItem>> {

    VodActivity owner;

    MyRecommendedTask(VodActivity ownerRef) {
        owner = ownerRef;
    }

    @Override
    protected LinkedList<VodListItem> doInBackground(Void... params) { return fetchRecommended(params); }
    @Override
    protected void onPostExecute(LinkedList<VodListItem> llVods) { showRecommended(llVods); }

    /// ------------------------------------------------------------------------------------------------------------------------

    protected LinkedList<VodListItem> fetchRecommended(Void... params) {
        return owner.requestVods(ResourceIds.MyRecommended_Request, "MyRecommended");
    }

    protected void showRecommended(LinkedList<VodListItem> llVods) {
        if (owner.activityActive) {// Skip if activity was destroyed
            if (owner.featuredItems != null && llVods != null) {
                // Log Summary
                owner.logEvent(owner.logger.logJsonResults, "JSON Results", "MyRecommended - OK - Num = " + llVods.size());

                // Check for no change in source
                if (owner.currentSourceType == owner.secondaryItem.categoryId && (owner.currentSourceId == owner.itemHolderB.id || owner.currentSourceId == 0)) {
                    // Update grid content
                    if (!owner.featuredItems.isEmpty()) owner.featuredItems.clear();
                    if (!llVods.isEmpty()) owner.featuredItems.addAll(llVods);
                    owner.vodAdapter.notifyDataSetChanged();
                    owner.secondaryHolder.notifyDataSetChanged();

                    // Continue initialization
                    if (owner.initDone) owner.showHome();
                }
            } else {
                // This branch is also reached when featuredItems is null.
                owner.logEvent(owner.logger.logJsonResults, "JSON Results", "MyRecommended - Failed - llVods and/or llNewVods are null");
            }
        }
    }

}
