/*
 * Keeps a device's tag list in step between the shared-preferences cache key "tags" and the
 * server, through one static MelrerelClient shared by the single instance. getDeviceTags serves
 * the cached list when it deserializes to a non-null value and otherwise asks the server with
 * tag_V3("get") and caches the answer, but only when the SDK reports ready. addTagsToDevice checks
 * requested tags against the application's allowed list, read from the "app_tags" cache or fetched
 * by getTagList, which also caches it. Add and remove rewrite the "tags" cache only after the
 * server returns true. Errors are logged and end as false, null or an empty list instead of being
 * thrown.
 */
package com.melrerel.api.tags;

import com.melrerel.Melrerel;
import com.melrerel.MelrerelManager;
import com.melrerel.connection.MelrerelClient;
import com.melrerel.utils.ObjectSerializer;
import com.melrerel.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MelrerelTagsAPI {

	private MelrerelTagsAPI() {
		if (melrerelRestClient == null) {
			melrerelRestClient = new MelrerelClient();
		}
	}

	/**
	 * Returns the instance built during class initialization, so every caller shares one object
	 * and one client.
	 */
	public static MelrerelTagsAPI getInstance() {

		return INSTANCE;

	}

	public ArrayList<String> getDeviceTags() {
		ArrayList<String> result = null;
		try {
			Utils.Log("getDeviceTags() Called");
			boolean flagSDKIsReady = false;

			// Null when nothing was ever stored under "tags".
			String recoveredTags = MelrerelManager.getSharedPreferences().getString("tags", null);
			try {
				result = (ArrayList<String>) ObjectSerializer.deserialize(recoveredTags);
				// A non-null cached list returns at once without any server call.
				if (result != null) {
					Utils.Log("Melrerel Tags found in local device cache(tags) : " + result);
					return result;
				}
				Utils.Log("No Melrerel Tags in local device cache,will get from server");
				// When the SDK is not ready on this path, nothing is logged and result stays null
				// to the end.
				flagSDKIsReady = isReady();
				if (flagSDKIsReady) {
					// Expected shape is {"payload":{"get":{"tags":[...]}}}; a missing level throws
					// JSONException below.
					JSONObject jObjectOfTags = melrerelRestClient.tag_V3("get");
					if (jObjectOfTags != null) {
						try {
							JSONObject payload = jObjectOfTags.getJSONObject("payload");
							JSONObject get = payload.getJSONObject("get");
							JSONArray tagsArray = get.getJSONArray("tags");
							result = melrerelRestClient.getArrayResult_V3(tagsArray);
							// Caching the server list lets the next call return from the cache
							// above.
							MelrerelManager.setConfiguration("tags", result);
						} catch (JSONException e) {
							Utils.Error("MelrerelSDK : No Tags from Server,failed to read payload. Check connectivity/networking.");
							Utils.Error("MelrerelSDK : If problem continues contact Melrerel Support (help@vendor.example) & Add LogCAT data to email.");
							// A response without the expected keys gives an empty list, while a
							// null response leaves result null.
							result = new ArrayList<String>();
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				// Reached when deserialize throws, and also when anything but JSONException is
				// thrown by the server fetch above, which then runs a second time here.
				Utils.Log("Error Parsing Melrerel Tags in local device cache,will get from server");
				flagSDKIsReady = isReady();
				if (flagSDKIsReady) {
					JSONObject jObjectOfTags = melrerelRestClient.tag_V3("get");
					if (jObjectOfTags != null) {
						try {
							JSONObject payload = jObjectOfTags.getJSONObject("payload");
							JSONObject get = payload.getJSONObject("get");
							JSONArray tagsArray = get.getJSONArray("tags");
							result = melrerelRestClient.getArrayResult_V3(tagsArray);
							MelrerelManager.setConfiguration("tags", result);
						} catch (JSONException e1) {
							Utils.Error("MelrerelSDK : No Tags from Server,failed to read payload. Check connectivity/networking.");
							Utils.Error("MelrerelSDK : If problem continues contact Melrerel Support (help@vendor.example) & Add LogCAT data to email.");
							result = new ArrayList<String>();
							e1.printStackTrace();
						}
					}
				} else {
					Utils.Error("MelrerelSDK : Failed to Get Device Tags. SDK is not ready");
					Utils.Error("MelrerelSDK : Was the registration completed succesfully?");
					return result;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Only exceptions escaping the fallback path reach here, and they give an empty list,
			// not null.
			result = new ArrayList<String>();
		}

		return result;
	}

	public boolean removeTagsFromDevice(ArrayList<String> tagsToRemoveFromDevice) {

		boolean result=false;
		boolean flagSDKIsReady;

		try {
			Utils.Log("removeTagsFromDevice() Called");

			String recoveredTags = MelrerelManager.getSharedPreferences().getString("tags", null);
			ArrayList<String> Tags = null;
			// now lets try to deserialize
			try {
				// If this yields null, the toString on the next line throws and the catch logs
				// instead, so Tags stays null.
				Tags = (ArrayList<String>) ObjectSerializer.deserialize(recoveredTags);
				Utils.Log("Melrerel Cache Tags (" + Tags.toString() + ") in local device cache,needs to check what to remove from (" + tagsToRemoveFromDevice.toString() + ")");
			} catch (Exception e) {
				Utils.Log("No Melrerel Tags in local device cache to remove from server (" + tagsToRemoveFromDevice.toString() + ")");
			}

			Object[] aUserTagAry = tagsToRemoveFromDevice.toArray();
			ArrayList<String> isAddedList = new ArrayList<String>();

			// Only requested tags present in the cache are sent and dropped from the local copy,
			// e.g. cache [a,b,c] and request [b,x] send [b] and leave [a,c]; remove(String) drops
			// only the first match.
			if (Tags != null) {
				for (int r = 0; r < aUserTagAry.length; r++) {
					if (Tags.contains(aUserTagAry[r])) {
						isAddedList.add((String) aUserTagAry[r]);

						Tags.remove((String) aUserTagAry[r]);
					}
				}
			}
			flagSDKIsReady = isReady();
			if (flagSDKIsReady) {
				JSONObject jOResult = null;
				
				// With no cached list no request is made, result stays false and the failure
				// branch logs.
				if (Tags != null){
					// at this stage we have a list of old tags
					jOResult = melrerelRestClient.tag_V3("remove",isAddedList);
					result = melrerelRestClient.getBooleanResult(jOResult);
				}
				// The edited list is stored only after the server confirms, so a failed call
				// leaves the cache unchanged.
				if (result) {

					// replace old tags with new tags in cache tags structure
					MelrerelManager.setConfiguration("tags", Tags);

				} else {
					Utils.Error("MelrerelSDK : Failed to remove Device Tags on Server.");
					Utils.Error("Melrerel : Reasons can be either bad network or removing illegal tags (non-existing)");
					Utils.Error("MelrerelSDK : If problem continues contact Melrerel Support (help@vendor.example) & Add LogCAT data to email.");
					result = false;
				}
				return result;
			} else {
				Utils.Error("MelrerelSDK : Failed to remove Device Tags. SDK is not ready");
				Utils.Error("MelrerelSDK : Was the registration completed succesfully?");
				result = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	public boolean addTagsToDevice(ArrayList<String> tagsAddToDevice) {
		// step zero, load the application tags, from cache or from the server
		Utils.Log("addTagsToDevice() Called");
		ArrayList<String> AppTags = null;
		JSONObject jOResult = null;
		boolean result = false;
		boolean flagSDKIsReady;
		Object appTagValueFromCache=null;
		String appTagSPString=MelrerelManager.getSharedPreferences().getString("app_tags", null);
		try {
			// Only IOException is handled here; anything else thrown by this step, before the try
			// below, leaves the method.
			appTagValueFromCache = ObjectSerializer.deserialize(appTagSPString);
			AppTags = (ArrayList<String>) appTagValueFromCache;
		} catch (IOException e) {
			Utils.Error("MelrerelSDK : Can't Load Apps Tags from Device Cache, Reason : "+e.getMessage());
			AppTags=null;
		}
		if (AppTags==null){
				Utils.Error("MelrerelSDK : No Apps Tags in Device Cache");
				// getTagList can return null; with a cached device list the loop below then throws
				// on AppTags, and the outer catch returns false.
				AppTags = getTagList();
		}else{
			Utils.Log("ApposeeSDK : Apps Tags in Device Cache, Content : "+AppTags.toString());
		}
		try {
			String recoveredTags = MelrerelManager.getSharedPreferences().getString("tags", null);

			ArrayList<String> oldTags = null;
			// if there was an array of  old tags, update cache.
			// now lets try to deserialize
			try {
				oldTags = (ArrayList<String>) ObjectSerializer.deserialize(recoveredTags);
				Utils.Log("Melrerel Cache Tags (" + oldTags.toString() + ") in local device cache,needs to check what to add from (" + tagsAddToDevice.toString() + ")");
			} catch (Exception e) {
				Utils.Log("No Melrerel Tags in local device cache,will set in server (" + tagsAddToDevice.toString() + ")");
			}
			Object[] aUserTagAry = tagsAddToDevice.toArray();
			ArrayList<String> isAddedList = new ArrayList<String>();
			// Allowed tags not yet cached are sent and added locally; disallowed tags already
			// cached are dropped locally only. Example: app tags [a,b], cache [a,x], request [b,x]
			// sends [b] and leaves [a,b].
			if (oldTags != null) {
			for (int z = 0; z < aUserTagAry.length; z++) {
					if (AppTags.contains(aUserTagAry[z])) {
						if (!oldTags.contains(aUserTagAry[z])) {
							isAddedList.add((String) aUserTagAry[z]);
							// updates the deviceTags object, and not the cached
							// tags object
							oldTags.add((String) aUserTagAry[z]);
						}
					} else {
						if (oldTags.contains(aUserTagAry[z])) {
							oldTags.remove(aUserTagAry[z]);
						}
					}
				}
			}else{
				Utils.Debug("No oldTags Value");
			}
			// If the application list is empty nothing can be added, so no server call is made and
			// true is returned.
			if ((AppTags!=null) && AppTags.isEmpty()){
				Utils.Log("MelrerelSDK : DeviceTags = " + oldTags);
				result = true;
			} else {
				// step one, lets pick up tags that were added and send them to
				// Melrerel (add tags to Device)
				flagSDKIsReady = isReady();
				if (flagSDKIsReady) {
					// When the loop found nothing new (or there was no cache), the whole requested
					// list is sent, e.g. request [a] with cache [a] sends [a] again.
					if (isAddedList.size() == 0) {
						isAddedList = tagsAddToDevice;
					}
					Utils.Debug("MelrerelSDK : Trying to add tags : " + isAddedList.toString());
					jOResult = melrerelRestClient.tag_V3("set", isAddedList);
					result = melrerelRestClient.getBooleanResult(jOResult);
					if (result) {
						Utils.Debug("MelrerelSDK : Added Tags Successfully");
					}
					if (result) {
						if (oldTags == null) {
							// Without a cache the requested list is stored as-is, not checked
							// against the app tags.
							oldTags = tagsAddToDevice;
						}
						// replace old tags with new tags in cache tags structure
						result = MelrerelManager.setConfiguration("tags", oldTags);
					} else {
						Utils.Error("Melrerel : Failed to add Device Tags on Server. .");
						Utils.Error("Melrerel : Reasons can be either bad network or adding illegal tags (existing or outside app scope)");
						Utils.Error("Melrerel : If problem continues contact Melrerel Support (help@vendor.example) & Add LogCAT data to email.");
					}
				} else {
					Utils.Error("MelrerelSDK : Failed to Add Device Tags. SDK is not ready");
					Utils.Error("MelrerelSDK : Was the registration completed succesfully?");
					result = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	public ArrayList<String> getTagList() {
		ArrayList<String> result = null;
		JSONObject jObjectOfTags = null;
		Utils.Log("getTagList() Called");

		try {
			// Expected shape is {"payload":{"app_tags":[...]}}, one level shallower than the
			// device-tags response.
			boolean flagSDKIsReady = isReady();;
			if (flagSDKIsReady) {
				jObjectOfTags = melrerelRestClient.tag_V3("app_tags");
				if (jObjectOfTags != null) {
					try {
						JSONObject payload = jObjectOfTags.getJSONObject("payload");
						JSONArray tagsArray = payload.getJSONArray("app_tags");
						result = melrerelRestClient.getArrayResult_V3(tagsArray);
						// Stored under "app_tags", the key addTagsToDevice reads first.
						MelrerelManager.setConfiguration("app_tags", result);
					} catch (JSONException e) {
						Utils.Error("MelrerelSDK : No Application Tags from Server,failed to read payload. Check that you have set App Tags on Melrerel Dashboard.");
						Utils.Error("MelrerelSDK : If problem continues contact Melrerel Support (help@vendor.example) & Add LogCAT data to email.");
						// result stays null here, so callers get null both for this case and for
						// the null-response and not-ready cases below.
						e.printStackTrace();
					}
				} else {
					Utils.Error("MelrerelSDK : Failed to get Application Tags on Server,failed to read payload. Check connectivity/networking.");
					Utils.Error("MelrerelSDK : If problem continues contact Melrerel Support (help@vendor.example) & Add LogCAT data to email.");
					return null;
				}
			} else {
				Utils.Error("MelrerelSDK : Failed to to get Application Tags. SDK is not ready");
				Utils.Error("MelrerelSDK : Was the registration completed succesfully?");
				return result;
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	public boolean cleanTagCache() {
		boolean result = false;
		try {
			Utils.Log("cleanTagCache() Called");
			// Only "tags" is removed; the "app_tags" cache is left in place.
			result = MelrerelManager.removeConfiguration("tags");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	private static boolean isReady() {
		return Melrerel.isReady();
	}

	/**
	 * No initializer, so the client set by the constructor while INSTANCE is built, on the next
	 * line, is not reset afterwards.
	 */
	private static MelrerelClient melrerelRestClient;
	private static final MelrerelTagsAPI INSTANCE = new MelrerelTagsAPI();
}
