/*
 * Posts a subscribe request on a background thread using a copy of the activity's shared request
 * parameters. Back on the UI thread, it either starts a purchase with the returned token and
 * status, or dismisses the progress dialog and shows an error. The token and status travel from
 * doInBackground to onPostExecute through the two string fields, so they only hold meaningful
 * values when success is true.
 */
package com.brivira.vod;

import android.os.AsyncTask;

import java.util.HashMap;

import org.json.JSONObject;

class SubscribeTask extends AsyncTask<Void, Void, Boolean>
{
    final VodActivity owner;
    String subscriptionToken, subscriptionStatus;

    SubscribeTask(VodActivity host)     {   owner = host;   }

    @Override
    protected Boolean doInBackground(Void... urls)
    {
        JSONObject jsonObject = null;
        boolean success = false;
        try{
            // Copying requestParams gives this request its own map instead of handing over the
            // activity's shared one.
            HashMap<String, String> nvPairs = new HashMap<String, String>(owner.requestParams);
            jsonObject = owner.postJson(owner.baseUrl+owner.resources.getStringArray(ResourceIds.Subscribe_Request)[0], nvPairs, false);
            // Success needs a non-empty response; a missing key makes getString throw, which is
            // caught and leaves success false.
            if (jsonObject != null && jsonObject.length() > 0){
                String[] subscribeResponse = owner.resources.getStringArray(ResourceIds.Subscribe_Response);
                subscriptionToken = jsonObject.getString(subscribeResponse[0]);
                subscriptionStatus = jsonObject.getString(subscribeResponse[1]);
                success = true;
                owner.logEvent(owner.logger.logJsonSummary, "JSON Summary", "Subscribe - "+success);
            }
        }catch(Exception e){
            owner.logEvent(owner.logger.logException, "Exception", "Subscribe - jsonObject = "+jsonObject+"\ne = "+e);
        }
        return success;
    }

    @Override
    protected void onPostExecute(Boolean success)
    {
        if(owner.activityActive)
        {
            // Cleared on both branches, before either the purchase or the error dialog.
            owner.pendingConfirm = false;
            if(success){
                owner.logEvent(owner.logger.logJsonResults, "JSON Results", "Subscribe - OK - Initiating SP");
                owner.startPurchase(subscriptionToken, subscriptionStatus, 0);
            }
            else{
                owner.logEvent(owner.logger.logJsonResults, "JSON Results", "Subscribe - Failed");
                owner.progressDialog.dismiss();
                owner.showErrorDialog(StringResourceIds.T_Subscribe, StringResourceIds.M_SubscriptionNotUpdated);
            }
        }
    }
}
