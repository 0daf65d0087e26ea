/*
 * Reports playback positions to the server in the background, adding them to a copy of the shared
 * request parameters, and only logs the outcome. There is no onPostExecute, so nothing on the UI
 * changes.
 */
package com.brivira.vod;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class UpdateLastPositionTask extends AsyncTask<Integer, Void, Void>
{
    final VodActivity host;
    int currentPosition, lastPosition;

    UpdateLastPositionTask(VodActivity owner)   {   host = owner;   }

    @Override
    protected Void doInBackground(Integer... positions)
    {
        // Callers must pass at least two values, the current position first and the last position
        // second; fewer values throw here, outside the try.
        currentPosition = positions[0];
        lastPosition = positions[1];
        boolean success = false;
        JSONObject jsonObject = null;

        try{
            Map<String, String> nvPairs = new HashMap<String, String>(host.requestParams);
            // Both positions go as decimal strings, so 125 becomes "125", under the keys at
            // indexes 1 and 2 of the request array.
            nvPairs.put(host.resources.getStringArray(ResourceIds.UpdateLastPosition_Request)[1], ""+currentPosition);
            nvPairs.put(host.resources.getStringArray(ResourceIds.UpdateLastPosition_Request)[2], ""+lastPosition);
            jsonObject = host.postJson(host.baseUrl+host.resources.getStringArray(ResourceIds.UpdateLastPosition_Request)[0], nvPairs, false);
            if (jsonObject != null && jsonObject.length() > 0){
                success = jsonObject.getBoolean(host.resources.getStringArray(ResourceIds.UpdateLastPosition_Response)[0]);
                host.logEvent(host.logger.logJsonSummary, "JSON Summary", "UpdateLastPosition "+lastPosition+" - "+success);
            }
        }catch(Exception e){
            host.logEvent(host.logger.logException, "Exception", "UpdateLastPosition - jsonObject = "+jsonObject+"\ne = "+e);
        }
        host.logEvent(host.logger.logPlayer, "Player", "UpdateLastPosition - "+(success?"OK":"FAILED")+" - "+currentPosition+", iVVLastPosition = "+lastPosition);
        return null;
    }
}
