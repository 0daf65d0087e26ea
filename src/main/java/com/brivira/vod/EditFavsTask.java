/*
 * Sends a favorite change for one item to the server. Once the server reports success, it updates
 * owner.favoriteIds, tracks the change and refreshes the overlay of whichever dialog or screen
 * shows the item. The item id is kept in a field because onPostExecute uses it to pick the title,
 * the list change and the overlay to refresh.
 */
package com.brivira.vod;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Toggles a favorite. integers[0] is the item id and integers[1] the action (1 add, 2 remove),
 * sent in the request's action slot; the local list follows once the server confirms.
 */
class EditFavsTask extends AsyncTask<Integer, Void, Boolean>
{
	final VodActivity owner;
	int itemId, itemType;

	EditFavsTask(VodActivity vodActivity) {
		owner = vodActivity;
	}

	@Override
	protected Boolean doInBackground(Integer... integers) {
		itemId = integers[0];
		itemType = integers[1];
		JSONObject jsonObject = null;
		boolean bResult = false;
		
		try {
			// Copying owner.requestParams keeps the added item keys out of the shared map used by
			// other requests.
			Map<String, String> mParams = new HashMap<>(owner.requestParams);
			mParams.put(owner.resources.getStringArray(ResourceIds.EditFavs_Request)[1], "" + itemId);
			mParams.put(owner.resources.getStringArray(ResourceIds.EditFavs_Request)[2], "" + itemType);
			jsonObject = owner.postJson(owner.baseUrl + owner.resources.getStringArray(ResourceIds.EditFavs_Request)[0], mParams, false);

			if (jsonObject != null && jsonObject.length() > 0) {
				bResult = jsonObject.getBoolean(owner.resources.getStringArray(ResourceIds.EditFavs_Response)[0]);
				owner.logEvent(owner.logger.logJsonSummary, "JSON Summary", "EditFavs - " + bResult);
			}
		} catch (Exception e) {
			owner.logEvent(owner.logger.logException, "Exception", "EditFavs - jsonObject = " + jsonObject + "\ne = " + e);
		}
		
		return bResult;
	}

	@Override
	protected void onPostExecute(Boolean bResult) {
		if (owner.activityActive) {
			owner.progressDialog.dismiss();

			if (bResult) {
				int iButtonToUpdate = 0;
				String strTitle;
				
				// An id equal to the loaded series id is treated as the series, taking its title
				// and marking the series button; any other id takes the current VOD title.
				if (owner.seriesInfo.seriesId == itemId) {
					iButtonToUpdate = 1;
					strTitle = owner.seriesInfo.title;
				} else
					strTitle = owner.vodInfo.title;

				// The local change follows current membership, not the second parameter: an id
				// already present is removed, otherwise it is added.
				if (!owner.favoriteIds.contains(itemId)) {
					owner.logEvent(owner.logger.logJsonResults, "JSON Results", "EditFavs - OK - Adding " + itemId + " - " + strTitle);
					owner.trackEvent(owner.analytics.name, "FAVORITES_ADD", strTitle, 0L);
					owner.favoriteIds.add(itemId);
				} else {
					owner.logEvent(owner.logger.logJsonResults, "JSON Results", "EditFavs - OK - Removing " + itemId + " - " + strTitle);
					owner.trackEvent(owner.analytics.name, "FAVORITES_REMOVE", strTitle, 0L);
					// Integer.valueOf selects remove(Object), so the id itself is removed rather
					// than an element at that position.
					owner.favoriteIds.remove(Integer.valueOf(itemId));
				}
				
				// A non-series item refreshes when either dialog is showing, and a series item
				// only when the series dialog is showing; both refresh on the VG_Vod_Play screen.
				if ((iButtonToUpdate == 0 && (owner.vodDialog.isShowing() || owner.seriesDialog.isShowing())) || (iButtonToUpdate != 0 && owner.seriesDialog.isShowing()) || owner.currentScreen == ViewIds.VG_Vod_Play)
					owner.hideOverlay(itemId);
			} else {
				owner.logEvent(owner.logger.logJsonResults, "JSON Results", "EditFavs - Failed - " + itemId);
				owner.showErrorDialog(StringResourceIds.T_FavsUpdate, StringResourceIds.M_FavsNotUpdated);
			}
		}
	}
}
