/*
 * Reports a view of one title to the server on a background thread and only logs the outcome. On
 * top of the shared request parameters, it sends the title id, a flag taken from
 * viewHistoryEnabled, and the current source type and id. onPostExecute is not overridden, so
 * nothing reaches the UI.
 */
package com.brivira.vod;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class VodViewerTask extends AsyncTask {
    int vodId;
    final VodActivity controller;

    VodViewerTask(VodActivity iptvActivity) {
        super();
        controller = iptvActivity;
    }

    protected Object doInBackground(Object aobj[]) { return loadViewerStatus((Integer[]) aobj); }

    protected Void loadViewerStatus(Integer... params) {
        boolean succeeded = false;
        vodId = params[0];
        JSONObject json = null;
        try {
            Map<String, String> requestVars = new HashMap<>(controller.requestParams);
            requestVars.put(controller.resources.getStringArray(ResourceIds.VodViewer_Request)[1], vodId+"");
            // The mapping is inverted: viewHistoryEnabled true sends "0" and false sends "1".
            requestVars.put(controller.resources.getStringArray(ResourceIds.VodViewer_Request)[2], controller.viewHistoryEnabled?"0":"1");
            requestVars.put(controller.resources.getStringArray(ResourceIds.VodViewer_Request)[3], "" + controller.currentSourceType);
            requestVars.put(controller.resources.getStringArray(ResourceIds.VodViewer_Request)[4], "" + controller.currentSourceId);
            json = controller.postJson(controller.baseUrl + controller.resources.getStringArray(ResourceIds.VodViewer_Request)[0], requestVars, false);
            // Success comes from response key 0; a missing key throws, is logged, and leaves
            // succeeded false.
            if (json != null && json.length() > 0) succeeded = json.getBoolean(controller.resources.getStringArray(ResourceIds.VodViewer_Response)[0]);
        } catch (Exception e) {
            controller.logEvent(controller.logger.logException, "Exception", "VodViewer - jsonObject = " + json + "\ne = " + e);
        };
        // The id logged is the selection at log time, which can differ from the vodId that was
        // sent.
        controller.logEvent(controller.logger.logJsonResults, "JSON Results", "VodViewer - "+(succeeded?"OK":"FAILED")+" - "+controller.controller.vodId);
        // The return value is not used.
        return null;
    }
}
