/*
 * Fetches the available subtitle languages from the server in the background and builds a
 * two-column table of code and display name, plus a trailing none row. On the UI thread it offers
 * the table as a single-choice dialog preselected at the saved default. The table lives in
 * subtitleLanguages so that SubtitleChoiceListener and SubtitleDefaultConfirmListener, which both
 * receive this task, can read it after the dialog shows. The two listeners share the chosen row
 * through the activity's subtitleIndex.
 */
package com.brivira.vod;

import android.os.AsyncTask;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class SubtitleLanguagesTask extends AsyncTask<Void, Void, Boolean>
{
    final VodActivity host;
    String[][] subtitleLanguages;

    SubtitleLanguagesTask(VodActivity source)   {   host = source;   }

    @Override
    protected Boolean doInBackground(Void... voids)
    {
        JSONObject jsonObject = null;
        JSONArray jsonArray;
        boolean success = false;
        int i, langCount = 0;

        try {
            HashMap<String, String> nvPairs = new HashMap<String, String>(host.requestParams);
            jsonObject = host.postJson(host.baseUrl + host.resources.getStringArray(ResourceIds.SubtitleLanguages_Request)[0], nvPairs, false);
            String[] response = host.resources.getStringArray(ResourceIds.SubtitleLanguages_Response);

            // A null response or a null language array is not an error: the table stays null, and
            // the post step shows the no-languages message.
            if(jsonObject!=null && !jsonObject.isNull(response[0])){
                jsonArray = jsonObject.getJSONArray(response[0]);
                langCount = jsonArray.length();

                if(langCount > 0){
                    // one extra row for the "none" choice
                    subtitleLanguages = new String[langCount+1][2];

                    for(i=0; i<langCount; i++){
                        jsonObject = jsonArray.getJSONObject(i);
                        subtitleLanguages[i][0] = jsonObject.getString(response[1]);
                        subtitleLanguages[i][1] = jsonObject.getString(response[2]);
                    }
                    // Example: with 3 languages the table has 4 rows, with indexes 0 to 2 from the
                    // server and index 3 holding "null" and the none label.
                    subtitleLanguages[langCount][0] = "null";
                    subtitleLanguages[langCount][1] = host.getString(StringResourceIds.SubtitlesDefault_None);
                }
            }
            // Success here means only that no exception occurred, so an empty list still returns
            // true.
            success = true;
            host.logEvent(host.logger.logSubtitle, "Subtitle", "SubtitleLanguages - "+langCount+" Languages found");
        }catch(Exception e){
            host.logEvent(host.logger.logException, "Exception", "SubtitleLanguages - jsonObject = "+jsonObject+"\ne = "+e);
        }
        return success;
    }

    @Override
    protected void onPostExecute(Boolean success)
    {
        int i;
        boolean extSubtitlesEnabled;
        String[] choices;
        if(host.activityActive)
        {
            if(success){
                if(subtitleLanguages != null && subtitleLanguages.length > 0){
                    host.logEvent(host.logger.logSubtitle, "Subtitle", "SubtitleLanguages - OK - number of Languages found: "+subtitleLanguages.length);
                    host.progressDialog.dismiss();

                    // Starts at the last row, the none choice, so with no saved default or no
                    // match the dialog preselects none.
                    host.subtitleIndex = subtitleLanguages.length-1;
                    extSubtitlesEnabled = (host.defaultLanguage!=null && !host.defaultLanguage.isEmpty());
                    choices = new String[subtitleLanguages.length];

                    for(i=0; i<subtitleLanguages.length; i++){
                        choices[i] = subtitleLanguages[i][1];
                        // Codes match case-insensitively; if several rows match, the last one wins
                        // because the loop keeps overwriting the index.
                        if(extSubtitlesEnabled && host.defaultLanguage.equalsIgnoreCase(subtitleLanguages[i][0]))
                            host.subtitleIndex = i;
                    }

                   // The choice listener updates subtitleIndex as the user taps and the confirm
                   // listener reads it; cancel leaves the saved default untouched.
                   host.newDialogBuilder().setTitle(StringResourceIds.T_ChooseSubtitlesDefault).setSingleChoiceItems(choices, host.subtitleIndex, new SubtitleChoiceListener(this))
                            .setPositiveButton(StringResourceIds.Confirmation, new SubtitleDefaultConfirmListener(this))
                            .setNegativeButton(StringResourceIds.Cancel, null).create().show();

                }
                else{
                    host.logEvent(host.logger.logSubtitle, "Subtitle", "SubtitleLanguages - OK - number of Languages found: "+0);
                    host.progressDialog.dismiss();
                    host.showDialog(StringResourceIds.T_ChooseSubtitlesDefault, StringResourceIds.M_ChooseSubtitlesDefault_NotOK);
                }
            }
            else{
                host.logEvent(host.logger.logSubtitle, "Subtitle", "SubtitleLanguages - FAILED");
                host.progressDialog.dismiss();
                host.showErrorDialog(StringResourceIds.T_ChooseSubtitlesDefault, StringResourceIds.M_GeneralError);
            }

        }
    }
}
