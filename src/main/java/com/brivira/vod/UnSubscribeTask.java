/*
 * Sends an unsubscribe request in the background with a copy of the activity's request parameters
 * and reads a boolean result from the response. On the UI thread it dismisses the progress dialog.
 * On success it then launches PostUnSubscribeTask and shows a confirmation; otherwise it shows an
 * error dialog.
 */
package com.brivira.vod;

import android.os.AsyncTask;

import java.util.HashMap;

import org.json.JSONObject;

class UnSubscribeTask extends AsyncTask<Void, Void, Boolean>
{
    final VodActivity activity;

    UnSubscribeTask(VodActivity host)   {   activity = host;    }

    @Override
    protected Boolean doInBackground(Void... urls)
    {
        JSONObject jsonObject = null;
        boolean success = false;
        try{
            HashMap<String, String> nvPairs = new HashMap<String, String>(activity.requestParams);
            jsonObject = activity.postJson(activity.baseUrl+activity.resources.getStringArray(ResourceIds.UnSubscribe_Request)[0], nvPairs, false);
            if (jsonObject != null && jsonObject.length() > 0){
                // The server's boolean decides the result; an empty or null response leaves it
                // false, and a missing key throws into the catch.
                success = jsonObject.getBoolean(activity.resources.getStringArray(ResourceIds.UnSubscribe_Response)[0]);
                activity.logEvent(activity.logger.logJsonSummary, "JSON Summary", "UnSubscribe - "+ success);
            }
        }catch(Exception e){
            activity.logEvent(activity.logger.logException, "Exception", "UnSubscribe - jsonObject = "+jsonObject+"\ne = "+e);
        }
        return success;
    }

    @Override
    protected void onPostExecute(Boolean success)
    {
        if(activity.activityActive)
        {
            // Dismissed before either dialog, so the progress dialog closes on both outcomes while
            // the activity is active.
            activity.progressDialog.dismiss();
            if(success){
                activity.logEvent(activity.logger.logJsonResults, "JSON Results", "UnSubscribe - OK");
                // The follow-up task is handed to the activity before the confirmation dialog is
                // shown.
                activity.executeTask(new PostUnSubscribeTask(activity));
                activity.dialogBuilder(StringResourceIds.T_UnSubscribe, StringResourceIds.M_UnSubscribe_Ok)
                        .setIcon(android.R.drawable.stat_sys_warning)
                        .setCancelable(true)
                        .setNeutralButton(StringResourceIds.Confirmation, null)
                        .show();
            }
            else{
                activity.logEvent(activity.logger.logJsonResults, "JSON Results", "UnSubscribe - Failed");
                activity.showErrorDialog(StringResourceIds.T_UnSubscribe, StringResourceIds.M_UnSubscribe_NotOk);
            }
        }
    }
}
