/*
 * Fetches the account's purchase state and applies it to the activity. doInBackground posts the
 * shared request parameters and writes credits and subscription fields straight into
 * parent.account. It collects purchase ids and rentals into this task's own lists and schedules
 * one DeferredLaunch per launch entry. onPostExecute then, only if parsing reached the end and the
 * activity is active, replaces the activity's rentals and id lists with the collected ones,
 * refreshes buttons and reports a finished bundle purchase. pendingLoads links the two halves: it
 * is reset at the start and set to the launch count, and a positive value shows the progress
 * dialog.
 */
package com.brivira.vod;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class UserPurchaseDataTask extends AsyncTask<Void, Void, Boolean> {

    final VodActivity parent;

    /**
     * Filled in the background and copied into parent.rentals only in onPostExecute on the UI
     * thread.
     */
    ArrayList<PendingRequest> rentals = new ArrayList<>();

    /**
     * The three id lists come from the purchases arrays at indices 1, 2 and 3, and are copied into
     * purchasedIds, purchasedBundleIds and purchasedSeasonIds respectively.
     */
    ArrayList<Integer> purchaseIds = new ArrayList<>();
    ArrayList<Integer> expiredIds = new ArrayList<>();
    ArrayList<Integer> cancelledIds = new ArrayList<>();

    UserPurchaseDataTask(VodActivity parent) {
        this.parent = parent;
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        int iPurchaseArraySize;
        int iExpiredArraySize;
        int iCancelledArraySize;
        int iRentalArraySize;
        int iLaunchArraySize;

        boolean bResult = false;
        JSONObject jsonObject = null;
        String[] strResponse;
        String[] strResponseSubscription;
        String[] strResponsePurchases;
        String[] strResponseRentals;
        JSONObject jsonObjectInArray = null;
        JSONArray jsonArray;
        String str = null;

        // Reset before the request, so a failed or launch-free response leaves it at zero and no
        // progress dialog is shown.
        parent.pendingLoads = 0;

        try {
            final Map<String, String> postParameters = new HashMap<String, String>(parent.requestParams);

            jsonObject = parent.postJson(parent.baseUrl + parent.resources.getStringArray(ResourceIds.UserPurchaseData_Request)[0], postParameters, false);

            // An empty object counts as failure: bResult stays false and no activity list is
            // replaced.
            if ((jsonObject != null) && (jsonObject.length() > 0)) {

                strResponse = parent.resources.getStringArray(ResourceIds.UserPurchaseData_Response);

                // Account fields are written here on the background thread, so they keep any
                // values set before a later exception, even though the task then returns false.
                parent.account.result = jsonObject.getBoolean(strResponse[0]);
                parent.account.credits = jsonObject.getInt(strResponse[1]);

                // The activation block is optional; when it is null the subscription fields keep
                // their previous values.
                if (!jsonObject.isNull(strResponse[2])) {
                    JSONObject activation = jsonObject.getJSONObject(strResponse[2]);

                    strResponseSubscription = parent.resources.getStringArray(ResourceIds.UserPurchaseData_Response_Subscription);
                    parent.account.subscribed = activation.getBoolean(strResponseSubscription[0]);
                    parent.account.master = activation.getBoolean(strResponseSubscription[1]);
                    parent.account.subscriptionEndDate = activation.getString(strResponseSubscription[2]);
                }

                if (!jsonObject.isNull(strResponse[3])) {

                    JSONObject data = jsonObject.getJSONObject(strResponse[3]);

                    // Index 0 of this array is the id key inside each element; indices 1 to 3 name
                    // the three id arrays.
                    strResponsePurchases = parent.resources.getStringArray(ResourceIds.UserPurchaseData_Response_Purchases);

                    if (!data.isNull(strResponsePurchases[1])) {

                        jsonArray = data.getJSONArray(strResponsePurchases[1]);

                        iPurchaseArraySize = jsonArray.length();

                        if (iPurchaseArraySize > 0) {

                            // Owning purchases turns offline mode on once and stores it
                            if ((!parent.offlineModeOverride) && (!parent.offlineModeEnabled)) {

                                parent.offlineModeEnabled = true;
                                // Persists the flag under "bOfflineModeEnabled"; apply() writes
                                // the preference asynchronously.
                                parent.prefs.edit().putBoolean("bOfflineModeEnabled", parent.offlineModeEnabled).apply();
                            }

                            // A bad element is logged and skipped, and the others are still
                            // collected.
                            for (int i = 0; i < iPurchaseArraySize; ++i) {
                                try {
                                    jsonObjectInArray = jsonArray.getJSONObject(i);
                                    purchaseIds.add(new Integer(jsonObjectInArray.getInt(strResponsePurchases[0])));
                                } catch (Exception e) {
                                    parent.logEvent(parent.logger.logException, "Exception", "UserPurchaseData - " + i + "/" + iPurchaseArraySize + " - jsonObjectInArray = " + jsonObjectInArray + "\ne = " + e);
                                }
                            }
                        }
                    }

                    if (!data.isNull(strResponsePurchases[2])) {

                        jsonArray = data.getJSONArray(strResponsePurchases[2]);

                        iExpiredArraySize = jsonArray.length();

                        if (iExpiredArraySize > 0) {
                            for (int i = 0; i < iExpiredArraySize; ++i) {
                                try {
                                    jsonObjectInArray = jsonArray.getJSONObject(i);
                                    expiredIds.add(new Integer(jsonObjectInArray.getInt(strResponsePurchases[0])));
                                } catch (Exception e) {
                                    parent.logEvent(parent.logger.logException, "Exception", "UserPurchaseData - " + i + "/" + iExpiredArraySize + " - jsonObjectInArray = " + jsonObjectInArray + "\ne = " + e);
                                }
                            }
                        }
                    }

                    if (!data.isNull(strResponsePurchases[3])) {

                        jsonArray = data.getJSONArray(strResponsePurchases[3]);

                        iCancelledArraySize = jsonArray.length();

                        if (iCancelledArraySize > 0) {
                            for (int i = 0; i < iCancelledArraySize; ++i) {
                                try {
                                    jsonObjectInArray = jsonArray.getJSONObject(i);
                                    cancelledIds.add(new Integer(jsonObjectInArray.getInt(strResponsePurchases[0])));
                                } catch (Exception e) {
                                    parent.logEvent(parent.logger.logException, "Exception", "UserPurchaseData - " + i + "/" + iCancelledArraySize + " - jsonObjectInArray = " + jsonObjectInArray + "\ne = " + e);
                                }
                            }
                        }
                    }
                }

                // Each rental element supplies an int and a string, read with the keys at indices
                // 0 and 1 of the rentals array, to build a PendingRequest.
                if (!jsonObject.isNull(strResponse[4])) {

                    jsonArray = jsonObject.getJSONArray(strResponse[4]);
                    iRentalArraySize = jsonArray.length();

                    if (iRentalArraySize > 0) {

                        strResponseRentals = parent.resources.getStringArray(ResourceIds.UserPurchaseData_Response_Rentals);

                        for (int i = 0; i < iRentalArraySize; ++i) {
                            try {
                                jsonObjectInArray = jsonArray.getJSONObject(i);
                                rentals.add(new PendingRequest(parent,
                                        jsonObjectInArray.getInt(strResponseRentals[0]),
                                        jsonObjectInArray.getString(strResponseRentals[1])));
                            } catch (Exception e) {
                                parent.logEvent(parent.logger.logException, "Exception", "UserPurchaseData - " + i + "/" + iRentalArraySize + " - jsonObjectInArray = " + jsonObjectInArray + "\ne = " + e);
                            }
                        }
                    }
                }

                if (!jsonObject.isNull(strResponse[5])) {

                    jsonArray = jsonObject.getJSONArray(strResponse[5]);
                    iLaunchArraySize = jsonArray.length();

                    if (iLaunchArraySize > 0) {

                        // Set to the full array length before any launch is posted, so it still
                        // counts an entry whose getString fails and is never scheduled.
                        parent.pendingLoads = iLaunchArraySize;

                        for (int i = 0; i < iLaunchArraySize; ++i) {
                            try {
                                str = jsonArray.getString(i);
                                // Every launch is posted in this loop with the same 5000 ms delay,
                                // so they run at about the same time rather than one after
                                // another.
                                parent.handler.postDelayed(new DeferredLaunch(parent, str), 5000);
                            } catch (Exception e) {
                                parent.logEvent(parent.logger.logException, "Exception", "UserPurchaseData - " + i + "/" + iLaunchArraySize + " - str = " + str + "\ne = " + e);
                            }
                        }
                    }
                }

                // Reached only when no step above threw into the outer catch; failures of single
                // elements do not change the result.
                bResult = true;

                parent.logEvent(parent.logger.logJsonSummary, "JSON Summary", "UserPurchaseData - " + parent.account.toLogString(false));
            }

        } catch (Exception e) {

            parent.logEvent(parent.logger.logException, "Exception", "UserPurchaseData - jsonObject = " + jsonObject + "\ne = " + e);
        }

        return bResult;
    }

    protected void onPostExecute(Boolean bResult) {

        // Account changes and posted launches have already taken effect even when this check skips
        // the rest.
        if (parent.activityActive) {

            if (bResult) {

                parent.logEvent(parent.logger.logActivity, "Activity", "UserPurchaseData - OK");

                // The dialog is shown only when launches were scheduled; nothing in this method
                // dismisses it.
                if (parent.pendingLoads > 0) {
                    parent.progressDialog.setMessage(parent.getString(StringResourceIds.MMIT_Processing));
                    parent.progressDialog.show();
                }

                // Clearing then adding replaces each list, so an id absent from the new response
                // disappears, and an empty collected list leaves the activity's list empty.
                if (!parent.rentals.isEmpty())
                    parent.rentals.clear();

                if (!parent.purchasedIds.isEmpty())
                    parent.purchasedIds.clear();

                if (!parent.purchasedBundleIds.isEmpty())
                    parent.purchasedBundleIds.clear();

                if (!parent.purchasedSeasonIds.isEmpty())
                    parent.purchasedSeasonIds.clear();

                if (!rentals.isEmpty())
                    parent.rentals.addAll(rentals);

                if (!purchaseIds.isEmpty())
                    parent.purchasedIds.addAll(purchaseIds);

                if (!expiredIds.isEmpty())
                    parent.purchasedBundleIds.addAll(expiredIds);

                if (!cancelledIds.isEmpty())
                    parent.purchasedSeasonIds.addAll(cancelledIds);

                // Buttons are refreshed only while vodDialog is visible.
                if (parent.vodDialog.isShowing())
                    parent.updateButtons();

                // deferredAction 3 marks a bundle purchase waiting for this refresh; the message
                // shows credits gained, for example 120 - 100 = 20, and the reset to -1 makes it
                // show once.
                if (parent.deferredAction == 3) {
                    parent.logEvent(parent.logger.logJsonResults, "JSON Results", "UserPurchaseData - Purchase Bundle - OK - iNewCredits = " + parent.account.credits + ", iOldCredits = " + parent.oldCredits);
                    parent.showDialog(parent.getString(StringResourceIds.T_Bundle), parent.getString(StringResourceIds.M_Bundle_OK, (parent.account.credits - parent.oldCredits)));
                    parent.deferredAction = -1;
                }

            } else
                parent.logEvent(parent.logger.logActivity, "Activity", "UserPurchaseData - Failed");
        }
    }

}
