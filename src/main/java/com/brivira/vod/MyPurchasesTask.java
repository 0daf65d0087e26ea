/*
 * Fetches the user's purchased items in the background via owner.requestVods and shows them in the
 * featured grid on the UI thread. The swap happens only if the current source is still the
 * purchases entry (the secondaryItem category with itemHolderD's id). Otherwise the reply is
 * logged and discarded, and purchasedIds is not touched here.
 */
package com.brivira.vod;

import android.os.AsyncTask;

import java.util.LinkedList;

class MyPurchasesTask extends AsyncTask<Void, Void, LinkedList<VodListItem>> {

    VodActivity owner;

    MyPurchasesTask(VodActivity ownerRef) {
        owner = ownerRef;
    }

    @Override
    protected LinkedList<VodListItem> doInBackground(Void... params) { return fetchPurchases(params); }
    @Override
    protected void onPostExecute(LinkedList<VodListItem> llVods) { showPurchases(llVods); }

    /// ------------------------------------------------------------------------------------------------------------------------

    protected LinkedList<VodListItem> fetchPurchases(Void... params) {
        return owner.requestVods(ResourceIds.MyPurchases_Request, "MyPurchases");
    }

    protected void showPurchases(LinkedList<VodListItem> llVods) {
        if (owner.activityActive) {// Skip if activity was destroyed
            if (owner.featuredItems != null && llVods != null) {
                // Log Summary
                owner.logEvent(owner.logger.logJsonResults, "JSON Results", "MyPurchases - OK - Num = " + llVods.size());

                // Check for no change in source
                if (owner.currentSourceType == owner.secondaryItem.categoryId && owner.currentSourceId == owner.itemHolderD.id) {
                    // Update grid content
                    if (!owner.featuredItems.isEmpty()) owner.featuredItems.clear();
                    // An empty reply leaves the grid cleared, because the clear above is
                    // unconditional.
                    if (!llVods.isEmpty()) owner.featuredItems.addAll(llVods);
                    owner.vodAdapter.notifyDataSetChanged();
                    // Both the grid adapter and secondaryHolder are notified after the list
                    // changes.
                    owner.secondaryHolder.notifyDataSetChanged();

                    // Continue initialization
                    if (owner.initDone) owner.showHome();
                }
            } else {
                // This branch is also reached when featuredItems is null.
                owner.logEvent(owner.logger.logJsonResults, "JSON Results", "MyPurchases - Failed - llVods and/or llNewVods are null");
            }
        }
    }

}
