/*
 * Broadcast receiver for the system DownloadManager that keeps the progress of each title's
 * download in the app's shared preferences. Each temporary key is a prefix plus the system
 * download id, and it maps to an app id and to series, season and episode numbers. On completion
 * the receiver writes 100 or -2 under the app id plus percentageSuffix, and a -5 marker opens the
 * system downloads list instead. It then removes all four mappings. On a notification click it
 * refreshes the progress of each mapped download and relaunches the app, passing the ids as string
 * extras.
 */
package com.brivira.vod;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.brivira.library.DownloadHelper;

public class DownloadReceiver extends BroadcastReceiver{
    /**
     * The field is reassigned on every broadcast, so it carries no state from one call to the
     * next.
     */
    private SharedPreferences preferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        // This is the same preferences file VodActivity uses, so the activity can read the
        // progress values written here.
        preferences = context.getSharedPreferences(VodActivity.prefsFileName, Context.MODE_PRIVATE);

        // Only the completion and notification-click actions are handled, and any other action
        // does nothing.
        if(intent.getAction().equals("android.intent.action.DOWNLOAD_COMPLETE")){
            String errorText;
            // If the extra is missing, the fallback id is -1, and the preference lookup below then
            // gives 0.
            long tempLong = intent.getLongExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            int downloadStatus = DownloadHelper.getDownloadStatus(context, tempLong);
            // A result of 0 means no mapping, -5 is the downloads-list marker, and a positive
            // value is an app id. For example, system download 42 mapped to app id 7 is read from
            // tempDownloadIdPrefix + "42".
            int downloadId = preferences.getInt(VodActivity.tempDownloadIdPrefix + tempLong, 0);

            errorText = "DownloadReceiver - " + tempLong + " Completed - ";
            switch(downloadStatus) {
                case android.app.DownloadManager.STATUS_SUCCESSFUL:
                    // -5: open the system downloads list
                    if (downloadId == -5)
                    {
                        Intent subscribeIntent = new Intent(android.app.DownloadManager.ACTION_VIEW_DOWNLOADS);
                        // A receiver's context is not an activity, so the started activity needs
                        // its own task.
                        subscribeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(subscribeIntent);
                    }
                    else if (downloadId > 0)
                    {
                        // The progress key is the app id followed by percentageSuffix, so app id 7
                        // gets 100 stored under "7" + percentageSuffix.
                        preferences.edit().putInt(downloadId + VodActivity.percentageSuffix, 100).apply();
                        Log.d("SmartVOD", "" + downloadId + VodActivity.percentageSuffix + " = " + 100);
                    }
                    errorText += "SUCCESSFUL";
                    break;
                case android.app.DownloadManager.STATUS_FAILED:
                    if (downloadId > 0)
                    {
                        // A value of -2 under the same progress key marks the download as failed.
                        preferences.edit().putInt(downloadId + VodActivity.percentageSuffix, -2).apply();
                        Log.d("SmartVOD", "" + downloadId + VodActivity.percentageSuffix + " = " + -2);
                    }
                    errorText += "FAILED";
                    break;
                default:
                    // Other statuses write no progress, but the mappings below are still removed.
                    errorText += downloadStatus + " - UNKNOWN";
                    break;
            }
            Log.d("SmartVOD", errorText);

            // All four mappings are dropped after any completion broadcast, whatever the status. A
            // later notification click for this id then finds 0 and is skipped.
            preferences.edit()
                    .remove(VodActivity.tempDownloadIdPrefix + tempLong)
                    .apply();
            preferences.edit()
                    .remove(VodActivity.tempDownloadSeriesIdPrefix + tempLong)
                    .apply();
            preferences.edit()
                    .remove(VodActivity.tempDownloadSeasonIdPrefix + tempLong)
                    .apply();
            preferences.edit()
                    .remove(VodActivity.tempDownloadEpisodeNumPrefix + tempLong)
                    .apply();
        } else if(intent.getAction().equals("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED")){
            long downloadIds[];

            // The intent may list several clicked downloads, and the loop handles each one on its
            // own.
            downloadIds = intent.getLongArrayExtra(android.app.DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
            int downloadPercent;
            for(long downloadId: downloadIds){
                Log.d("SmartVOD", "DownloadReceiver - " + downloadId + " notified");
                // Vod id stored for this download in SharedPrefs
                int vodId = preferences.getInt(VodActivity.tempDownloadIdPrefix + downloadId, 0);
                // Downloads with no stored mapping (lookup returns 0) are skipped, so no progress
                // is written and the app is not relaunched.
                if (vodId > 0)
                {
                    // The stored progress is overwritten with the current value reported by
                    // DownloadHelper.
                    downloadPercent = DownloadHelper.getDownloadProgress(context, downloadId);
                    preferences.edit().putInt(vodId + VodActivity.percentageSuffix, downloadPercent).apply();
                    Log.d("SmartVOD", "" + vodId + VodActivity.percentageSuffix + " = " + downloadPercent);

                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    // getLaunchIntentForPackage can return null, and in that case nothing is
                    // started.
                    if (launchIntent != null) {
                        launchIntent.putExtra("Source", "Download_Notification");
                        launchIntent.putExtra("VodId", "" + vodId);
                        // A missing series, season or episode mapping is sent as the string "0".
                        launchIntent.putExtra("SeriesId", "" + preferences.getInt(VodActivity.tempDownloadSeriesIdPrefix + downloadId, 0));
                        launchIntent.putExtra("SeasonId", "" + preferences.getInt(VodActivity.tempDownloadSeasonIdPrefix + downloadId, 0));
                        launchIntent.putExtra("EpisodeNum", "" + preferences.getInt(VodActivity.tempDownloadEpisodeNumPrefix + downloadId, 0));
                        // The app is launched once for each mapped id, so clicking a notification
                        // that covers several downloads starts it several times.
                        context.startActivity(launchIntent);
                    }
                }
            }
        }
    }
}
