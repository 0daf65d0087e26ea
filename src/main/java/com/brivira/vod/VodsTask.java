/*
 * Loads the titles for one category and subcategory on a background thread and shows them in the
 * activity's featured list. loadVods records both ids and leaves the request and parsing to
 * controller.requestVods. On the UI thread, applyVods drops the result if the activity is inactive
 * or the current source type and id have changed. Otherwise it rebuilds featuredItems, notifies
 * both adapters, and either sets hasPurchases or shows the home screen.
 */
package com.brivira.vod;

import android.os.AsyncTask;

import java.util.LinkedList;

class VodsTask extends AsyncTask {
    /**
     * Kept so applyVods can compare them with the activity's current source after the request.
     */
    int categoryId, subCategoryId;
    final VodActivity controller;

    VodsTask(VodActivity iptvActivity) {
        super();
        controller = iptvActivity;
    }

    protected Object doInBackground(Object aobj[]) {
        return loadVods((Integer[]) aobj);
    }

    protected void onPostExecute(Object audioSettings) {
        applyVods((LinkedList) audioSettings);
    }

    protected LinkedList<VodListItem> loadVods(Integer... params) {
        // Two parameters are required; fewer throws before any request is made.
        categoryId = params[0];
        subCategoryId = params[1];
        // The ids are sent as strings, so 3 and 0 become "3" and "0".
        LinkedList<VodListItem> highlightedVods = controller.requestVods(ResourceIds.Vods_Request, "Vods", "" + (categoryId), "" + (subCategoryId));
        return highlightedVods;
    }

    protected void applyVods(LinkedList<VodListItem> highlightedVods) {
        if (controller.activityActive) {
            // A response for a source that is no longer current is only logged.
            if (categoryId == controller.currentSourceType && subCategoryId == controller.currentSourceId) {
                // A null list from requestVods counts as a failure and leaves featuredItems
                // unchanged.
                if (controller.featuredItems != null && highlightedVods != null) {
                    controller.logEvent(controller.logger.logJsonResults, "JSON Results", "Vods (" + categoryId + "/" + subCategoryId + ") - OK - found " + highlightedVods.size());
                    if (!controller.featuredItems.isEmpty()) controller.featuredItems.clear();
                    // For category 0 with delayedStart, the channelList entries are placed before
                    // the titles.
                    if (controller.delayedStart && categoryId == 0)
                        controller.featuredItems.addAll(controller.channelList);
                    if (!highlightedVods.isEmpty())
                        controller.featuredItems.addAll(highlightedVods);
                    controller.vodAdapter.notifyDataSetChanged();
                    controller.secondaryHolder.notifyDataSetChanged();
                    // With a splash screen, and when not returning from settings, only
                    // hasPurchases is set and showHome is not called.
                    if(controller.hasSplash && !controller.returnedFromSettings) controller.hasPurchases = true;
                    else controller.showHome();
                } else {
                    controller.logEvent(controller.logger.logJsonResults, "JSON Results", "Vods (" + categoryId + "/" + subCategoryId + ") - Failed - llVods and/or llNewVods are null");
                }
            } else {
                controller.logEvent(controller.logger.logJsonResults, "JSON Results", "Vods (" + categoryId + "/" + subCategoryId + ") - Cancelled - iSelectedCategory/iSelectedSubCategory have changed to " + controller.currentSourceType + "/" + controller.currentSourceId);
            }
        }
    }
}
