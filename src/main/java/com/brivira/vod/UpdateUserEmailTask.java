/*
 * Sends a new email address to the server in the background and, if the response confirms it,
 * stores the address on the activity's account. Dialogs appear only when the activity's
 * showEmailDialog flag is set, so the same task can run silently. The success dialog's button uses
 * EmailUpdatedListener to set pendingConfirm.
 */
package com.brivira.vod;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class UpdateUserEmailTask extends AsyncTask<String, Void, Boolean>
{
    String email;
    final VodActivity host;

    UpdateUserEmailTask(VodActivity owner)  {   host = owner;   }

    @Override
    protected Boolean doInBackground(String... emails)
    {
        // Kept in a field so onPostExecute can store the address that was actually sent.
        email = emails[0];
        boolean success = false;
        JSONObject jsonObject = null;

        try{
            Map<String, String> nvPairs = new HashMap<String, String>(host.requestParams);
            // The address goes under the key at index 1 of the request array.
            nvPairs.put(host.resources.getStringArray(ResourceIds.UpdateUserEmail_Request)[1], email);
            jsonObject = host.postJson(host.baseUrl+host.resources.getStringArray(ResourceIds.UpdateUserEmail_Request)[0], nvPairs, false);
            if (jsonObject != null && jsonObject.length() > 0){
                success = jsonObject.getBoolean(host.resources.getStringArray(ResourceIds.UpdateUserEmail_Response)[0]);
                host.logEvent(host.logger.logJsonSummary, "JSON Summary", "UpdateUserEmail - "+success);
            }
        }catch(Exception e){
            host.logEvent(host.logger.logException, "Exception", "UpdateUserEmail - jsonObject = "+jsonObject+"\ne = "+e);
        }
        return success;
    }

    @Override
    protected void onPostExecute(Boolean success)
    {
        if(host.activityActive)
        {
            if(success){
                host.logEvent(host.logger.logJsonResults, "JSON Results", "UpdateUserEmail - OK");
                // The account is updated even when no dialog is shown, but only after the server
                // returned true.
                host.account.email = email;

                // When showEmailDialog is false, the progress dialog is left alone on both
                // outcomes.
                if(host.showEmailDialog){
                    host.progressDialog.dismiss();
                    host.dialogBuilder(StringResourceIds.T_EmailUpdate, StringResourceIds.M_EmailUpdated)
                            .setNeutralButton(StringResourceIds.Confirmation, new EmailUpdatedListener(this))
                            .show();
                }
            }
            else{
                host.logEvent(host.logger.logJsonResults, "JSON Results", "UpdateUserEmail - Failed");
                if(host.showEmailDialog){
                    host.progressDialog.dismiss();
                    host.showDialog(StringResourceIds.T_EmailUpdate, StringResourceIds.M_EmailNotUpdated);
                }
            }
        }
    }
}
