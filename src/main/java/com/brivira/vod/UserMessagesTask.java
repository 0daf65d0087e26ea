/*
 * Fetches the user's messages on a background thread and hands them to the activity on the UI
 * thread. doInBackground posts the activity's shared request parameters to a URL built from
 * baseUrl and a resource array, adding a flag when only new messages are wanted. It then turns
 * each entry of "results" into a UserMessage by way of the shared parent.messageData object.
 * Entries that fail to parse are logged and skipped. onPostExecute replaces parent.userMessages
 * with the list and either shows the messages or, when a new-only query came back empty, clears
 * newMessagesOnly.
 */
package com.brivira.vod;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class UserMessagesTask extends AsyncTask<Void, Void, LinkedList<UserMessage>> {

    final VodActivity parent;

    UserMessagesTask(VodActivity parent) {
        this.parent = parent;
    }

    @Override
    protected LinkedList<UserMessage> doInBackground(Void... params) {

        JSONObject jsonObject = null;
        final LinkedList<UserMessage> llTemp = new LinkedList<UserMessage>();

        try {
            // Copies requestParams so that adding the new-only flag leaves the activity's shared
            // map unchanged.
            final Map<String, String> postParameters = new HashMap<String, String>(parent.requestParams);

            // Index 1 of UserMessages_Request names the flag parameter; index 0 is the path
            // appended to baseUrl below.
            if (parent.newMessagesOnly)
                postParameters.put(parent.resources.getStringArray(ResourceIds.UserMessages_Request)[1], "1");

            jsonObject = parent.postJson(parent.baseUrl + parent.resources.getStringArray(ResourceIds.UserMessages_Request)[0], postParameters, false);

            // A null response or a missing "results" leaves llTemp empty, and onPostExecute still
            // treats that as a successful, empty fetch.
            if ((jsonObject != null) && (!jsonObject.isNull("results"))) {

                final JSONArray jsonArray = jsonObject.getJSONArray("results");
                int iArraySize = jsonArray.length();
                String[] strResponse = parent.resources.getStringArray(ResourceIds.UserMessages_Response);

                for (int i = 0; i < iArraySize; ++i) {

                    try {
                        // Reusing jsonObject makes the exception log show the element being read;
                        // if getJSONObject itself throws, the log shows the previously held object
                        // instead.
                        jsonObject = jsonArray.getJSONObject(i);

                        // Each field goes into the shared parent.messageData before UserMessage
                        // is built from it. The strResponse indices must match the order of
                        // UserMessages_Response.
                        parent.messageData.id = jsonObject.getInt(strResponse[0]);
                        parent.messageData.type = jsonObject.getInt(strResponse[2]);
                        parent.messageData.vodId = jsonObject.getInt(strResponse[3]);
                        parent.messageData.seriesId = jsonObject.getInt(strResponse[4]);
                        parent.messageData.seasonId = jsonObject.getInt(strResponse[5]);
                        parent.messageData.actionValue = jsonObject.getString(strResponse[7]);
                        parent.messageData.actionUrl = jsonObject.getString(strResponse[8]);
                        parent.messageData.extra = jsonObject.getString(strResponse[9]);
                        parent.messageData.text = jsonObject.getString(strResponse[10]);
                        parent.messageData.unread = jsonObject.getBoolean(strResponse[12]);

                        // The constructor runs before the next element overwrites the same
                        // messageData object.
                        llTemp.add(new UserMessage(parent, parent.messageData));

                        parent.logEvent(parent.logger.logJsonDetails, "JSON Details", "UserMessages - " + i + " - " + parent.messageData.toLogString());

                    } catch (Exception e) {

                        // One bad element is logged with its position, for example "UserMessages -
                        // 3/10", and the loop goes on to the next.
                        parent.logEvent(parent.logger.logException, "Exception", "UserMessages - " + i + "/" + iArraySize + " - jsonObject = " + jsonObject + "\ne = " + e);
                    }
                }

                // Logs parsed count over total, for example 9/10 when one entry failed.
                parent.logEvent(parent.logger.logJsonSummary, "JSON Summary", "UserMessages - " + llTemp.size() + "/" + iArraySize);

            }

        } catch (Exception e) {

            parent.logEvent(parent.logger.logException, "Exception", "UserMessages - jsonObject = " + jsonObject + "\ne = " + e);
        }

        // Returns a list even when the request throws, so onPostExecute never receives null from
        // here.
        return llTemp;
    }

    protected void onPostExecute(LinkedList<UserMessage> llResults) {

        // Results are dropped once the activity is no longer active.
        if (parent.activityActive) {

            if ((parent.userMessages != null) && (llResults != null)) {

                parent.logEvent(parent.logger.logJsonResults, "JSON Results", "UserMessages - OK - found " + llResults.size());

                // Replaces the previous messages rather than appending to them.
                parent.userMessages.clear();

                if (!llResults.isEmpty())
                    parent.userMessages.addAll(llResults);

                // An empty new-only result clears the flag without showing anything; every other
                // case, including an empty full list, calls showUserMessages.
                if (parent.newMessagesOnly && (parent.userMessages.size() <= 0)) {

                    if (parent.newMessagesOnly)
                        parent.newMessagesOnly = false;

                } else
                    parent.showUserMessages();

            } else
                parent.logEvent(parent.logger.logJsonResults, "JSON Results", "UserMessages - Failed - llMessages and/or llTemp are null");
        }
    }

}
