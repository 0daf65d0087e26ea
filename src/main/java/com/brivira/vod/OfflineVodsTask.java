/*
 * Rebuilds the purchases list from a locally saved "MyPurchases" JSON file instead of the network.
 * fetchOfflineVods parses each saved entry into a VodListItem and records its id in vodIds.
 * showOfflineVods, on the UI thread, copies those ids into owner.purchasedIds and replaces the
 * featured grid with the items. Unlike the online list tasks, it does not check the current source
 * before replacing the grid.
 */
package com.brivira.vod;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

class OfflineVodsTask extends AsyncTask<Void, Void, LinkedList<VodListItem>> {

    VodActivity owner;

    OfflineVodsTask(VodActivity ownerRef) {
        owner = ownerRef;
    }

    @Override
    protected LinkedList<VodListItem> doInBackground(Void... params) { return fetchOfflineVods(params); }
    @Override
    protected void onPostExecute(LinkedList<VodListItem> llVods) { showOfflineVods(llVods); }

    /// ------------------------------------------------------------------------------------------------------------------------

    ArrayList<Integer> vodIds = new ArrayList<>();

    protected LinkedList<VodListItem> fetchOfflineVods(Void... params) {
        JSONObject jsonObject;
        LinkedList<VodListItem> llTemp = new LinkedList<>();
        // temp is reused for every entry, and a new VodListItem is built from it for the list.
        VodListItem temp = new VodListItem(owner);
        jsonObject = owner.readJsonFromFile("MyPurchases");
        // If the file is missing or has no "results", an empty list is returned. showOfflineVods
        // then uses that empty list to clear both the grid and purchasedIds.
        if (jsonObject != null && !jsonObject.isNull("results")) {
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("results");
                int length = jsonArray.length();
                // Fourteen keys are read from Vods_Response, indexes 0 through 13, so the array
                // must hold at least that many.
                String[] keys = owner.resources.getStringArray(ResourceIds.Vods_Response);
                for (int i = 0; i < length; i++) {
                    try {
                        // Load Fields
                        jsonObject    = jsonArray.getJSONObject(i);
                        temp.id          = jsonObject.getInt(keys[0]);
                        temp.title       = jsonObject.getString(keys[1]);
                        temp.freeTypeId  = jsonObject.getInt(keys[2]);
                        temp.isSeries    = jsonObject.getBoolean(keys[3]);
                        temp.isMovie     = jsonObject.getBoolean(keys[4]);
                        temp.isFree      = jsonObject.getBoolean(keys[5]);
                        // In offline mode the saved URL is ignored and a local file name is formed
                        // from the id; for example, id 42 gives "42_vodposter.jpg".
                        temp.posterUrl   = !owner.offlineMode ? jsonObject.getString(keys[6]) : temp.id + "_vodposter.jpg";
                        temp.seriesCount = jsonObject.getInt(keys[7]);
                        temp.shortDesc   = jsonObject.getString(keys[8]);
                        temp.seasonCount = jsonObject.getInt(keys[9]);
                        temp.episodeCount= jsonObject.getInt(keys[10]);
                        temp.promotion   = jsonObject.getInt(keys[11]);
                        temp.desc        = jsonObject.getString(keys[12]);
                        temp.previousId  = jsonObject.getInt(keys[13]);
                        // Add item to list
                        llTemp.add(new VodListItem(owner, temp));
                        // Add item to purchased ids
                        vodIds.add(new Integer(temp.id));
                        // Log item details
                        owner.logEvent(owner.logger.logJsonDetails, "JSON Details", "OfflineVods - " + i + " - " + temp.describe(false));
                    } catch (Exception e) {
                        // Log Exception and skip unparsable Vods
                        owner.logEvent(owner.logger.logException, "Exception", "OfflineVods - " + i + "/" + length + " - jsonObject = " + jsonObject + "\ne = " + e);
                    }
                }
                // Log Summary
                owner.logEvent(owner.logger.logJsonSummary, "JSON Summary", "OfflineVods - " + llTemp.size() + "/" + length);
            } catch (Exception e) {
                // Log Exception
                owner.logEvent(owner.logger.logException, "Exception", "OfflineVods - jsonObject = " + jsonObject + "\ne = " + e);
            }

        }
        return llTemp;
    }

    protected void showOfflineVods(LinkedList<VodListItem> llVods) {
        if (owner.activityActive) {// Skip if activity was destroyed
            if (owner.featuredItems != null && llVods != null) {
                // Log Summary
                owner.logEvent(owner.logger.logJsonResults, "JSON Results", "OfflineVods - OK - Num = " + llVods.size());

                // Get Ids of all purchased items
                if (!owner.purchasedIds.isEmpty()) owner.purchasedIds.clear();
                // purchasedIds is replaced rather than merged, so it lists only the items from
                // this file.
                if (!vodIds.isEmpty()) owner.purchasedIds.addAll(vodIds);

                if (!owner.featuredItems.isEmpty()) owner.featuredItems.clear();
                if (!llVods.isEmpty()) owner.featuredItems.addAll(llVods);
                owner.vodAdapter.notifyDataSetChanged();
                owner.secondaryHolder.notifyDataSetChanged();
                // During the initial load (not after returning from settings), this only sets
                // hasPurchases. Otherwise it calls showHome directly.
                if (owner.hasSplash && !owner.returnedFromSettings) {
                    owner.hasPurchases = true;
                } else {
                    owner.showHome();
                }
            } else {
                // This branch is also reached when featuredItems is null.
                owner.logEvent(owner.logger.logJsonResults, "JSON Results", "OfflineVods - Failed - llVods and/or llNewVods are null");
            }
        }
    }

}
