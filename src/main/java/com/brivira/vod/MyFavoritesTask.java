/*
 * Loads the user's favorite items in the background through owner.requestVods and, back on the UI
 * thread, rebuilds owner.favoriteIds from them. The featured grid is replaced only while the
 * current source is still the favorites entry (the secondaryItem category with itemHolderE's id),
 * so a late reply does not overwrite another list.
 */
package com.brivira.vod;

import android.os.AsyncTask;

import java.util.LinkedList;

class MyFavoritesTask extends AsyncTask<Void, Void, LinkedList<VodListItem>> {

    VodActivity owner;

    MyFavoritesTask(VodActivity ownerRef) {
        owner = ownerRef;
    }

    @Override
    protected LinkedList<VodListItem> doInBackground(Void... params) { return fetchFavorites(params); }
    @Override
    protected void onPostExecute(LinkedList<VodListItem> llVods) { showFavorites(llVods); }

    /// ------------------------------------------------------------------------------------------------------------------------

    protected LinkedList<VodListItem> fetchFavorites(Void... params) {
        return owner.requestVods(ResourceIds.MyFavorites_Request, "MyFavorites", "3");
    }

    protected void showFavorites(LinkedList<VodListItem> llVods) {
        if (owner.activityActive) {// Skip if activity was destroyed
            if (owner.featuredItems != null && llVods != null) {
                // Log Summary
                owner.logEvent(owner.logger.logJsonResults, "JSON Results", "MyFavorites - OK - Num = " + llVods.size());

                // Get Ids of all favorite items
                if (!owner.favoriteIds.isEmpty()) owner.favoriteIds.clear();
                // favoriteIds is rebuilt even when the grid is not updated, so it reflects the
                // latest reply whichever source is on screen.
                for (int i = 0; i < llVods.size(); i++)
                    owner.favoriteIds.add(llVods.get(i).id);

                // Check for no change in source
                if (owner.currentSourceType == owner.secondaryItem.categoryId && owner.currentSourceId == owner.itemHolderE.id) {
                    // Update grid content
                    if (!owner.featuredItems.isEmpty()) owner.featuredItems.clear();
                    // An empty reply leaves the grid cleared, because the clear above runs
                    // regardless.
                    if (!llVods.isEmpty()) owner.featuredItems.addAll(llVods);
                    owner.vodAdapter.notifyDataSetChanged();
                    owner.secondaryHolder.notifyDataSetChanged();

                    // Continue initialization
                    if (owner.initDone) owner.showHome();
                }
            } else {
                // This branch is also reached when featuredItems is null, although the message
                // names only the lists.
                owner.logEvent(owner.logger.logJsonResults, "JSON Results", "MyFavorites - Failed - llVods and/or llNewVods are null");
            }
        }
    }

}
