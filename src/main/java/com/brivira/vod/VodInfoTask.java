/*
 * Loads the full details of one title on a background thread, either from the server or, in
 * offline mode, from a saved JSON file, and then acts on them on the UI thread. loadVodInfo fills
 * a VodDetails from keys listed in a resource array and returns null on any failure. When offline
 * storage is enabled, it also stores the raw JSON, id and poster on the activity and may save
 * them. applyVodInfo compares vodId with controller.controller.vodId, so a response for a title
 * that is no longer selected is only logged. Otherwise, flags on the activity decide whether it
 * blocks the title, starts playback, shows details or series views, or finishes a refresh.
 */
package com.brivira.vod;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class VodInfoTask extends AsyncTask {
    /**
     * Set in the background step and read in the UI step to detect that the selection changed
     * while the request was running.
     */
    int vodId;
    final VodActivity controller;

    VodInfoTask(VodActivity iptvActivity) {
        super();
        controller = iptvActivity;
    }

    protected Object doInBackground(Object aobj[]) {
        return loadVodInfo((Integer[]) aobj);
    }

    protected void onPostExecute(Object audioSettings) {
        applyVodInfo((VodDetails) audioSettings);
    }

    protected VodDetails loadVodInfo(Integer... params) {
        boolean succeeded = false;
        // Only the first parameter is used; an empty array throws here, before the try, so this is
        // not logged.
        vodId = params[0];
        VodDetails result = new VodDetails(controller);
        JSONObject json = null;
        try {
            if (!controller.offlineMode) {
                Map<String, String> requestVars = new HashMap<>(controller.requestParams);
                // Element 1 of the request array is the key for the id, and element 0 is the path.
                requestVars.put(controller.resources.getStringArray(ResourceIds.VodInfo_Request)[1], vodId+"");
                json = controller.postJson(controller.baseUrl + controller.resources.getStringArray(ResourceIds.VodInfo_Request)[0], requestVars, false);
            }
            else {
                // The file name is built from the id, so id 42 reads "42_vodinfo".
                json = controller.readJsonFromFile(vodId + "_vodinfo");
            }
            // A null or empty object skips parsing, and the method then returns null.
            if (json!=null && json.length() > 0) {
                String[] members =  controller.resources.getStringArray(ResourceIds.VodInfo_Response);

                // fill struct
                result.id = json.getInt(members[0]);
                result.title = json.getString(members[1]);
                result.isRealTitle = json.getBoolean(members[2]);
                result.freeTypeId = json.getInt(members[3]);
                result.isHd = json.getBoolean(members[4]);
                result.is3D = json.getBoolean(members[5]);
                // In offline mode the poster becomes a local file name built from the parsed id,
                // so 42 gives "42_vodposter.jpg", and key 6 is not read.
                result.posterUrl = controller.offlineMode?(result.id + "_vodposter.jpg"):json.getString(members[6]);
                result.releaseYear = json.getInt(members[7]);
                result.runTime = json.getInt(members[8]);
                result.rating = json.getInt(members[9]);
                result.ratingCount = json.getInt(members[10]);
                result.shortDesc = json.getString(members[11]);
                result.desc = json.getString(members[12]);
                result.directors = json.getString(members[13]);
                result.producers = json.getString(members[14]);
                result.writers = json.getString(members[15]);
                result.actors = json.getString(members[16]);
                result.languageId = json.getInt(members[17]);
                result.trailerType = json.getInt(members[18]);
                result.trailerUrl = json.getString(members[19]);
                result.price = json.getString(members[20]);
                result.realPrice = json.getString(members[21]);
                result.promotion = json.getInt(members[22]);
                result.timeFrame = json.getString(members[23]);
                result.productId = json.getString(members[24]);
                result.productKey = json.getString(members[25]);
                result.previousVodId = json.getInt(members[26]);
                result.nextVodId = json.getInt(members[27]);
                // Starts as an empty string, so a null or empty caption array leaves "" rather
                // than null.
                result.captions = "";
                if(!json.isNull(members[28])) {
                    JSONArray jArrCaptions = json.getJSONArray(members[28]);
                    int nCount = jArrCaptions.length();
                    if (nCount > 0) {
                        for (int i = 0; i < nCount; i++) {
                            // At most three captions are joined, with no separator after the last.
                            // Five entries a to e give "a, b, c" and then "..." is added; two
                            // entries give "a, b".
                            if (i > 2) break;
                            try {
                                JSONObject jsonObject = jArrCaptions.getJSONObject(i);
                                result.captions += jsonObject.getString(members[29]);
                                if ((i < nCount - 1) && (i < 2)) result.captions += ", ";
                            } catch (Exception e) {
                                controller.logEvent(controller.logger.logException, "Exception", "strCaptions - "+i+"/"+nCount+" - jsonObject = " + json + "\ne = " + e);
                            }
                        }
                        if (nCount > 3) {
                            result.captions += "...";
                        }
                    }
                }

                // nested product info
                if (controller.offlineModeEnabled && !json.isNull(members[30])) {
                    // The nested object reuses keys 3, 20, 24 and 25 for the est fields. The whole
                    // block runs only when offlineModeEnabled is true.
                    JSONObject jsonChild = json.getJSONObject(members[30]);
                    result.estFreeTypeId = jsonChild.getInt(members[3]);
                    result.estPrice = jsonChild.getString(members[20]);
                    result.estProductId = jsonChild.getString(members[24]);
                    result.estProductKey = jsonChild.getString(members[25]);

                    // save for later use
                    controller.mediaId = result.id;
                    controller.vodInfoJson = json.toString();
                    controller.posterUrl = result.posterUrl;
                    if (!controller.offlineMode) {
                        // Saved only when online, and only if the title is purchased or, for an
                        // episode, its series bundle or season is purchased.
                        if (controller.purchasedIds.contains(controller.mediaId) ||
                            (controller.isEpisode && (controller.purchasedBundleIds.contains(controller.seriesInfo.seriesId) || controller.purchasedSeasonIds.contains(controller.seasonInfo.id))))
                            controller.saveVodInfoOffline();
                    }
                }

                // succeeded
                succeeded = true;
                // Reached only after every required key has parsed; any get call that throws above
                // jumps to the catch, and the method returns null.
                controller.logEvent(controller.logger.logJsonSummary, "JSON Summary", "VodInfo - " + result.describe(false));
            }
        } catch (Exception e) {
            controller.logEvent(controller.logger.logException, "Exception", "VodInfo - jsonObject = " + json + "\ne = " + e);
        };
        return succeeded?result:null;
    }

    protected void applyVodInfo(VodDetails result) {
        if (controller.activityActive) {
            // Results for a title other than the current selection fall through to the Cancelled
            // log.
            if (vodId == controller.controller.vodId) {
                // A title equal to the text "null" is handled the same as a failed load.
                if (result != null && (!result.title.equals("null"))) {
                    // subscription content requested without a subscription
                    if (!controller.canSubscribe && result.freeTypeId == 2) {
                        controller.logEvent(controller.logger.logJsonResults, "JSON Results", "VodInfo ("+vodId+") - NOT OK - Channel without subscription and iFreeTypeId==2");
                        controller.showErrorDialog(StringResourceIds.T_GeneralError, StringResourceIds.M_SubsContentinNoSubsChannel);
                        controller.progressDialog.dismiss();
                    } else {
                        controller.logEvent(controller.logger.logJsonResults, "JSON Results", "VodInfo ("+vodId+") - OK");
                        controller.vodInfo = result;
                        if (controller.isDownloading) {
                            if (!controller.isEpisode) {
                                // showAds is true when directPlayMode is neither 0 nor 2, or is 2
                                // with kidsMode on. Mode 1 gives true; mode 2 with kidsMode off
                                // gives false; mode 0 gives false. When it is true, playback is
                                // requested only for a real title.
                                boolean showAds = controller.directPlayMode!=0 && (controller.directPlayMode!=2 || controller.kidsMode);
                                if (showAds) {
                                    if (controller.vodInfo.isRealTitle) {
                                        controller.isExternal = false;
                                        controller.progressDialog.show();
                                        controller.requestPlay();
                                    }
                                }
                                else controller.showVodDetails(true);
                            } else if (controller.seriesLoaded) {
                                // showSeries runs only on the first details load and only for a
                                // positive series id.
                                if (!controller.vodDetailsLoaded && controller.controller.seriesId > 0)
                                    controller.showSeries();
                                boolean showAds = controller.directPlayMode!=0 && (controller.directPlayMode!=2 || controller.kidsMode);
                                if (showAds) {
                                    if(controller.vodInfo.isRealTitle) {
                                        controller.isExternal = false;
                                        controller.progressDialog.show();
                                        controller.requestPlay();
                                    }
                                }
                                else controller.setFullscreenState(true);
                            }
                        }
                        else {
                            // A reload after rating: only the favourite and rating views of the
                            // title are refreshed, and the flag is set back.
                            controller.isDownloading = true;
                            controller.hideOverlay(controller.vodInfo.id);
                            controller.progressDialog.dismiss();
                        }
                        // Set on both the playback and refresh paths, so a later episode load
                        // skips showSeries.
                        controller.vodDetailsLoaded = true;
                    }
                } else {
                    controller.logEvent(controller.logger.logJsonResults, "JSON Results", "VodInfo ("+vodId+") - Failed");
                    // On failure vodInfo keeps its earlier value; only the progress dialog is
                    // dismissed.
                    controller.progressDialog.dismiss();
                }
            } else {
                // A stale response changes no activity state.
                controller.logEvent(controller.logger.logJsonResults, "JSON Results", "VodInfo ("+vodId+") - Cancelled - selectedVod.iId has changed to "+controller.controller.vodId);
            }
        }
    }
}
