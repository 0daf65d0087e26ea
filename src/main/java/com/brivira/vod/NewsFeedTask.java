/*
 * Downloads the news feed in the background and stores it in owner.newsFeedList on the UI thread.
 * fetchNewsFeed posts a copy of the owner's request parameters and walks the "results" array. It
 * builds one TimedText for each entry whose fields all parse, and skips and logs the rest.
 * showNewsFeed then replaces the owner's list with whatever was collected.
 */
package com.brivira.vod;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class NewsFeedTask extends AsyncTask<Void, Void, LinkedList<TimedText>> {

    VodActivity owner;

    NewsFeedTask(VodActivity ownerRef) {
        owner = ownerRef;
    }

    @Override
    protected LinkedList<TimedText> doInBackground(Void... params) { return fetchNewsFeed(params); }
    @Override
    protected void onPostExecute(LinkedList<TimedText> llTemp) { showNewsFeed(llTemp); }

    /// ------------------------------------------------------------------------------------------------------------------------

    protected LinkedList<TimedText> fetchNewsFeed(Void... params) {
        JSONObject jsonObject = null;
        LinkedList<TimedText> llTemp = new LinkedList<>();
        // temp is a single scratch holder that is refilled for every entry; a new TimedText is
        // built from it before anything is added to the list.
        TimedText temp = new TimedText(owner);
        try {

            // Parse JSON

            Map<String, String> requestParams = new HashMap<String, String>(owner.requestParams);
            jsonObject = owner.postJson(owner.baseUrl + owner.resources.getStringArray(ResourceIds.NewsFeed_Request)[0], requestParams, false);
            // A missing or null "results" member leaves the list empty instead of failing.
            if (jsonObject != null && !jsonObject.isNull("results")) {
                JSONArray jsonArray = jsonObject.getJSONArray("results");
                int length = jsonArray.length();
                String[] keys = owner.resources.getStringArray(ResourceIds.NewsFeed_Response);
                for (int i = 0; i < length; i++) {
                    // A bad entry costs only that entry: with five entries and one lacking a key,
                    // the summary logs "NewsFeed - 4/5".
                    try {
                        // Load Fields
                        jsonObject       = jsonArray.getJSONObject(i);
                        // HTML line breaks become spaces, so "A<br/>B" turns into "A B".
                        temp.label     = jsonObject.getString(keys[0]).replace("<br/>", " ");
                        temp.startTime = jsonObject.getInt(keys[1]);
                        temp.endTime   = jsonObject.getInt(keys[2]);
                        temp.order     = jsonObject.getInt(keys[3]);
                        temp.duration  = jsonObject.getInt(keys[4]);
                        // Append Indicator
                        if (temp.startTime != 0) temp.label += "  >";
                        // Add item to list
                        llTemp.add(new TimedText(owner, temp));
                        // Log item details
                        owner.logEvent(owner.logger.logJsonDetails, "JSON Details", "NewsFeed - " + i + " - " + temp);
                    } catch (Exception e) {
                        // Log Exception and skip unparsable items
                        owner.logEvent(owner.logger.logException, "Exception", "NewsFeed - " + i + "/" + length + " - jsonArray = " + jsonArray + "\ne = " + e);
                    }
                }
                // Log Summary
                owner.logEvent(owner.logger.logJsonSummary, "JSON Summary", "NewsFeed - " + llTemp.size() + "/" + length);
            }
        } catch (Exception e) {
            // Log Exception
            owner.logEvent(owner.logger.logException, "Exception", "NewsFeed - jsonObject = " + jsonObject + "\ne = " + e);
        }
        // The result is never null; on any request or parse failure the empty list is returned.
        return llTemp;
    }

    protected void showNewsFeed(LinkedList<TimedText> llTemp) {
        if (owner.activityActive) {// Skip if activity was destroyed
            if (llTemp != null) {
                // Log Summary
                owner.logEvent(owner.logger.logJsonResults, "JSON Results", "NewsFeed - OK - Size = " + llTemp.size());

                // Keep news feed list
                if (!owner.newsFeedList.isEmpty()) owner.newsFeedList.clear();
                // An empty result, including one from a failed request, still clears the stored
                // feed.
                if (!llTemp.isEmpty()) owner.newsFeedList.addAll(llTemp);
            } else {
                owner.logEvent(owner.logger.logJsonResults, "JSON Results", "NewsFeed - Failed - llTemp is null");
            }
        }
    }

}
