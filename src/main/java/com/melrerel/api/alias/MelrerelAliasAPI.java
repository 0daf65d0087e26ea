package com.melrerel.api.alias;

import android.util.Log;

import com.melrerel.Melrerel;
import com.melrerel.MelrerelManager;
import com.melrerel.connection.MelrerelClient;
import com.melrerel.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MelrerelAliasAPI  {

	private static MelrerelClient melrerelRestClient;
	private static final MelrerelAliasAPI INSTANCE = new MelrerelAliasAPI();

	/**
	 * The client field is declared before INSTANCE and has no initializer, so the client created
	 * here during class initialization is not overwritten afterwards.
	 */
	private MelrerelAliasAPI() {
		if (melrerelRestClient == null) {
			melrerelRestClient = new MelrerelClient();
		}
	}
	
	public static MelrerelAliasAPI getInstance() {
		return INSTANCE;
	}
	
	/*
	 * Description : Associate your existing user id with Melrerel.
	 * Assumptions : Alias is String
	 * Returns : true if operation was successful
	 */
	public boolean setDeviceAlias(String alias) {

		boolean success = true;

		try { 
			Utils.Log("setDeviceAlias() Called"); 

			String oldValue = MelrerelManager.getSharedPreferences().getString("alias", null);

			// The server is contacted only when nothing is cached or the cached value differs. The
			// comparison is case-sensitive. An equal alias returns true with no network call,
			// because success starts as true.
			if(oldValue == null || (!oldValue.equals(alias))){
				
				if(isReady()){

					// updateDeviceFields is tried first, and setAttributes_V3 only if it reports
					// failure. The local cache is written only after one of them succeeds, so a
					// server failure keeps the previous cached alias.
					success = melrerelRestClient.updateDeviceFields("set", alias, "alias");

					if (success) {
						success = MelrerelManager.setConfiguration("alias", alias);
					}else{
						HashMap<String, Object> updateMap = new HashMap<String, Object>() ;
						updateMap.put("alias", alias);

						success = melrerelRestClient.setAttributes_V3(updateMap);

						if (success) {
							Log.d("MelrerelSDK", "Set Alias on Server :" + alias);
							success = MelrerelManager.setConfiguration("alias", alias);
							if (success) {
								Log.d("MelrerelSDK", "Set Alias on Device :" + alias);
							}else{
								Log.e("MelrerelSDK", "Failed to set Alias on Device");
							}
						}else{
							Log.e("MelrerelSDK", "Failed to set Alias on Server. Check connectivity/networking");
							Log.e("MelrerelSDK", "If problem continues contact Melrerel Support (support@sdk-vendor.example) & Add LogCAT data to email.");
						}
					}
				}else{
					// When the SDK is not ready nothing is sent and the cache is left unchanged.
					success = false;
				}
			}

		} catch (Exception e) {
			success = false;
			e.printStackTrace();
		}

		return success;
	}

	private static boolean isReady() {
		return Melrerel.isReady();
	}
	
	/*
	 * Description : Remove the alias value from Melrerel for this device.
	 * Assumptions : This API removes the alias value that was set in the setDeviceAlias() previously.
	 * Returns : true if operation was successful
	 */
	public boolean removeDeviceAlias() {

		boolean success = true;

		try {
			Utils.Log("removeDeviceAlias() Called");

			if(isReady()){
				// An empty string clears the alias on the server. The cached key is dropped only
				// after a server call succeeds, and the result of removeConfiguration does not
				// affect the return value.
				success = melrerelRestClient.updateDeviceFields("set", "", "alias");

				if(success == true){
					MelrerelManager.removeConfiguration("alias");
				}else{
					HashMap<String, Object> updateMap = new HashMap<String, Object>() ;
					updateMap.put("alias", "");//emptyness is used to remove alias if it exists
					success = melrerelRestClient.setAttributes_V3(updateMap);
					if (success) {						
						MelrerelManager.removeConfiguration("alias");
					}else{
						Utils.Error("MelrerelSDK : Failed to remove Alias on Server. Check connectivity/networking.");
						Utils.Error("MelrerelSDK : If problem continues contact Melrerel Support (support@sdk-vendor.example) & Add LogCAT data to email.");
					}
				}
			}else{
				success = false;
			}
		} catch (Exception e) {
			success = false;
			e.printStackTrace();
		}

		return success;
	}

	/*
	 * Description : Query Melrerel for the alias that was set by the setDeviceAlias() API.
	 * Assumptions : - 
	 * Returns : Returns a String. If the Alias cannot be read from the server then an empty string is returned. This also applies
	 * 			 If any connectivity issues occur during runtime  this API will return an empty String.
	 */
	public String getDeviceAlias() {
		String alias = "";	
		try {
			Utils.Log("getDeviceAlias() Called");

			alias = MelrerelManager.getSharedPreferences().getString("alias", null);

			Utils.Log("getDeviceAlias() oldValue = " + alias);
			// A non-empty cached value is returned without a network call. A value fetched from
			// the server is not written back to the cache, so later calls fetch it again.
			if(alias == null || (alias == null) || (alias.equalsIgnoreCase(""))){

				// When not ready, the cached value is returned as read, which may be null.
				if(isReady()){
					ArrayList<String> attributes = new ArrayList<String>();
					attributes.add("alias");
					// The first list element must be a JSON string holding "alias". A null list
					// leaves val empty, and parsing "" throws JSONException, which yields "".
					ArrayList attributesVal = (ArrayList) melrerelRestClient.getAttributes_V3(attributes);
					String val = "";
					if(attributesVal != null){
						val = (String) attributesVal.get(0);
					}
					try { 
						JSONObject json = new JSONObject(val);
						alias = json.getString("alias");
					} catch (JSONException e) {
						Utils.Error("MelrerelSDK : No Alias from Server,failed to read payload. Check connectivity/networking.");
						Utils.Error("MelrerelSDK : If problem continues contact Melrerel Support (support@sdk-vendor.example) & Add LogCAT data to email.");
						alias = "";
					}
				}

			}else{
				Utils.Debug("Alias Value taken From Cache : " + alias);
			}


		} catch (Exception e) {
			alias = "";
			e.printStackTrace();
		}

		return alias;
	}

	/*
	 * Description : Erase the alias value cached on this device by the setDeviceAlias() API.
	 * Assumptions : Not cleaning the cache might end up as inconsistency between the cache alias value and the alias values that is set on the server.
	 * Returns : true if operation was successful
	 */
	public boolean cleanAliasCache(){
		boolean success = true;
		try{
			Utils.Log("cleanAliasCache() Called");
			// Only the local copy is removed. The next getDeviceAlias call then reads from the
			// server.
			success = MelrerelManager.removeConfiguration("alias");
		}catch(Exception e){
			success = false;
			e.printStackTrace();
		}
		return success;


	}
	
}
