/*
 * Fetches the recently viewed items in the background via owner.requestVods and, on the UI thread,
 * puts them in the featured grid. The grid is replaced only while the current source still matches
 * the last-views entry (the secondaryItem category with itemHolderC's id). A reply that arrives
 * after the source has changed is logged and dropped.
 */
package com.brivira.vod;

import android.os.AsyncTask;

import java.util.LinkedList;

class MyLastViewsTask extends AsyncTask<Void, Void, LinkedList<VodListItem>> {

    VodActivity owner;

    MyLastViewsTask(VodActivity ownerRef) {
        owner = ownerRef;
    }

    @Override
    protected LinkedList<VodListItem> doInBackground(Void... params) { return fetchLastViews(params); }
    @Override
    protected void onPostExecute(LinkedList<VodListItem> llVods) { showLastViews(llVods); }

    /// ------------------------------------------------------------------------------------------------------------------------

    protected LinkedList<VodListItem> fetchLastViews(Void... params) {
        return owner.requestVods(ResourceIds.MyLastViews_Request, "MyLastViews");
    }

    protected void showLastViews(LinkedList<VodListItem> llVods) {
        if (owner.activityActive) {// Skip if activity was destroyed
            if (owner.featuredItems != null && llVods != null) {
                // Log Summary
                owner.logEvent(owner.logger.logJsonResults, "JSON Results", "MyLastViews - OK - Num = " + llVods.size());

                // Check for no change in source
                if (owner.currentSourceType == owner.secondaryItem.categoryId && owner.currentSourceId == owner.itemHolderC.id) {
                    // Update grid content
                    if (!owner.featuredItems.isEmpty()) owner.featuredItems.clear();
                    // An empty reply clears the grid, because the clear above is unconditional.
                    if (!llVods.isEmpty()) owner.featuredItems.addAll(llVods);
                    owner.vodAdapter.notifyDataSetChanged();
                    owner.secondaryHolder.notifyDataSetChanged();

                    // Continue initialization
                    if (owner.initDone) owner.showHome();
                }
            } else {
                // This branch is also reached when featuredItems is null, not only when the reply
                // is null.
                owner.logEvent(owner.logger.logJsonResults, "JSON Results", "MyLastViews - Failed - llVods and/or llNewVods are null");
            }
        }
    }

}
