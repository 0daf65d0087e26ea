/*
 * Fetches stream addresses and other playback data for one title on a background thread, then
 * passes the chosen address to the activity for checking. loadVodUrls builds a VodSource in the
 * urls field, together with ad servers, subtitles and download info, and writes the account's
 * credit count. It returns whether all top-level keys parsed. applyVodUrls replaces
 * controller.playbackInfo with urls only if playbackInfo was already non-null, may start a
 * UserPurchaseDataTask, and passes the download, grace or high-quality address to checkVodUrl.
 * Cancelling the task only clears showingSeriesDetails.
 */
package com.brivira.vod;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class VodUrlsTask extends AsyncTask {
    /**
     * Replaced on each load and read by applyVodUrls once the background step has finished.
     */
    VodSource urls;
    int vodId;
    final VodActivity controller;

    VodUrlsTask(VodActivity iptvActivity) {
        super();
        controller = iptvActivity;
    }

    protected Object doInBackground(Object aobj[]) {
        return loadVodUrls((Integer[]) aobj);
    }

    protected void onPostExecute(Object audioSettings) {
        applyVodUrls((Boolean) audioSettings);
    }

    @Override
    protected void onCancelled() {
        // Runs instead of onPostExecute, so the loaded addresses are never applied.
        controller.showingSeriesDetails = false;
    }

    protected Boolean loadVodUrls(Integer... params) {
        boolean succeeded = false;
        vodId = params[0];
        // A fresh VodSource per call, so nothing from a previous title carries over.
        urls = new VodSource(controller);
        JSONObject json = null;
        JSONObject jsonObjectInner = null;
        try {
            Map<String, String> requestVars = new HashMap<>(controller.requestParams);
            requestVars.put(controller.resources.getStringArray(ResourceIds.VodUrls_Request)[1], vodId+"");
            // VodUrls_Request holds the path at 0 and the id key at 1. Element 2 is sent as "1"
            // only when awaitingVodUrl is set (a credit pays); 3 and 4 carry the current source type and id.
            if (controller.awaitingVodUrl)
                requestVars.put(controller.resources.getStringArray(ResourceIds.VodUrls_Request)[2], "1");
            requestVars.put(controller.resources.getStringArray(ResourceIds.VodUrls_Request)[3], "" + (controller.currentSourceType));
            requestVars.put(controller.resources.getStringArray(ResourceIds.VodUrls_Request)[4], "" + (controller.currentSourceId));
            json = controller.postJson(controller.baseUrl + controller.resources.getStringArray(ResourceIds.VodUrls_Request)[0], requestVars, false);
            if (json!=null && json.length()>0) {
                String[] members =  controller.resources.getStringArray(ResourceIds.VodUrls_Response);

                // fill struct
                urls.vodUrlHq = controller.cleanPlayLink(json.getString(members[0]));
                urls.vodUrlLq = controller.cleanPlayLink(json.getString(members[1]));
                urls.lastPosition = json.getInt(members[2]);
                // The saved position goes on only on the device that saved it (openVod after a preview).
                urls.resumeDevice = json.getString(members[14]);
                // Stored beside resumeDevice so the two device ids can be compared later.
                urls.currentDevice = controller.deviceUniqueId;
                urls.graceUrl = controller.cleanPlayLink(json.getString(members[3]));
                urls.graceTime = json.getInt(members[4]);
                // The credit count is written during parsing, so it stays updated even if a later
                // key fails and the task returns false.
                controller.account.credits = json.getInt(members[5]);
                urls.adAmount = json.getInt(members[6]);
                urls.adFrequency = json.getInt(members[7]);

                // fill ad servers
                if(!json.isNull(members[8])) {
                    JSONArray jArr = json.getJSONArray(members[8]);
                    int nCount = jArr.length();
                    String[] adMembers =  controller.resources.getStringArray(ResourceIds.AdServers_Response);
                    for (int i = 0; i < nCount; i++) {
                        try {
                            jsonObjectInner = jArr.getJSONObject(i);
                            UrlEntry strAdServer = new UrlEntry(controller, jsonObjectInner.getString(adMembers[0]), jsonObjectInner.getInt(adMembers[1]));
                            // Inserting at index 0 reverses the order: servers A, B, C end up as
                            // C, B, A at the front of streams.
                            urls.streams.add(0, strAdServer);
                        } catch (Exception e) {
                            // A bad server entry is logged and skipped; the rest are still added.
                            controller.logEvent(controller.logger.logException, "Exception", "AdServers - "+i+"/"+nCount+" - jsonObjectInner = " + jsonObjectInner + "\ne = " + e);
                        }
                    }
                }

                // fill subs
                if (!json.isNull(members[9])) {
                    JSONArray jArr = json.getJSONArray(members[9]);
                    int nCount = jArr.length();
                    String[] subMembers =  controller.resources.getStringArray(ResourceIds.Subtitles_Response);
                    for (int i = 0; i < nCount; i++) {
                        try {
                            jsonObjectInner = jArr.getJSONObject(i);
                            SubtitleEntry strSubtitle = new SubtitleEntry(
                                controller, jsonObjectInner.getString(subMembers[0]),
                                jsonObjectInner.getString(subMembers[1]),
                                jsonObjectInner.getString(subMembers[2]),
                                jsonObjectInner.getString(subMembers[3])
                            );
                            urls.subtitles.add(strSubtitle);
                        } catch (Exception e) {
                            controller.logEvent(controller.logger.logException, "Exception", "Subtitles - "+i+"/"+nCount+" - jsonObjectInner = " + jsonObjectInner + "\ne = " + e);
                        }
                    }
                    // The "none" entry is always appended last, even for an empty array, but only
                    // when the subtitle key is present.
                    urls.subtitles.add(new SubtitleEntry(controller, "null", null, controller.getString(StringResourceIds.SubtitlesDefault_None), ""));
                }

                // fill download info
                if (!json.isNull(members[10])) {
                    // Download info is optional; when it is absent, the VodSource keeps the values
                    // set by its constructor for these fields.
                    JSONObject jsonDownloadObject = json.getJSONObject(members[10]);
                    urls.isDownloadable = jsonDownloadObject.getBoolean(members[11]);
                    urls.productKey = jsonDownloadObject.getString(members[12]);
                    urls.vodUrlDownload = controller.cleanPlayLink(jsonDownloadObject.getString(members[13]));
                }

                // succeeded
                succeeded = true;
                controller.logEvent(controller.logger.logJsonSummary, "JSON Summary", "VodUrl ("+vodId+") - "+urls.describe(false));
            }
        } catch (Exception e) {
            controller.logEvent(controller.logger.logException, "Exception", "VodUrl - jsonObject = " + json + "\ne = " + e);
        };
        return succeeded;
    }

    protected void applyVodUrls(Boolean audioSettings) {
        if (controller.activityActive) {
            // Results are discarded if playbackInfo is null, even when loading succeeded.
            if(audioSettings && urls!=null && controller.playbackInfo!=null) {
                controller.playbackInfo = urls;
                if(controller.awaitingVodUrl) {
                    // After a request sent with the credit flag, purchase data is reloaded in its
                    // own task.
                    UserPurchaseDataTask userPurchaseDataTask = new UserPurchaseDataTask(controller);
                    controller.executeTask(userPurchaseDataTask);
                }
                // Downloading takes precedence over both streaming addresses.
                if(controller.downloading) {
                    controller.checkVodUrl(controller.playbackInfo.vodUrlDownload);
                }
                else {
                    // graceTime 0 selects vodUrlHq; any other value, for example 30, selects
                    // graceUrl.
                    if (controller.playbackInfo.graceTime == 0)
                        controller.checkVodUrl(controller.playbackInfo.vodUrlHq);
                    else
                        controller.checkVodUrl(controller.playbackInfo.graceUrl);
                }
            }
        }
    }
}
