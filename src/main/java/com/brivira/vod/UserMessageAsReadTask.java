/*
 * Tells the server in the background that the message whose id is the first argument has been
 * read, using a copy of the shared request parameters. It only logs whether the response's boolean
 * came back true.
 */
package com.brivira.vod;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class UserMessageAsReadTask extends AsyncTask<Integer, Void, Void>
{
    final VodActivity host;

    UserMessageAsReadTask(VodActivity source)   {   host = source;   }

    @Override
    protected Void doInBackground(Integer... integers)
    {
        JSONObject jsonObject = null;
        boolean success = false;

        try{
            Map<String, String> nvPairs = new HashMap<String, String>(host.requestParams);
            // The id goes as a decimal string under the key at index 1; failures at any step are
            // logged, and the result stays false.
            nvPairs.put(host.resources.getStringArray(ResourceIds.UserMessageAsRead_Request)[1], integers[0]+"");
            jsonObject = host.postJson(host.baseUrl+host.resources.getStringArray(ResourceIds.UserMessageAsRead_Request)[0], nvPairs, false);
            if (jsonObject != null && jsonObject.length() > 0)
                success = jsonObject.getBoolean(host.resources.getStringArray(ResourceIds.UserMessageAsRead_Response)[0]);
        }catch(Exception e){
            host.logEvent(host.logger.logException, "Exception", "UserMessageAsRead - jsonObject = "+jsonObject+"\ne = "+e);
        }
        host.logEvent(host.logger.logJsonResults, "JSON Results", "UserMessageAsRead - "+integers[0]+(success?" OK":" FAILED"));
        return null;
    }
}
