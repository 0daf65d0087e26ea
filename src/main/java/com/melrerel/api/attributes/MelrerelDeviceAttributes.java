package com.melrerel.api.attributes;

import com.melrerel.Melrerel;
import com.melrerel.MelrerelManager;
import com.melrerel.connection.MelrerelClient;
import com.melrerel.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Melrerel Device Attributes class
 */
public class MelrerelDeviceAttributes {
	
	private static final String REG_PREFIX = "registration_values_";
	
	private static MelrerelClient melrerelRestClient;
	private static final MelrerelDeviceAttributes INSTANCE = new MelrerelDeviceAttributes();

	private MelrerelDeviceAttributes() {
		if (melrerelRestClient == null) {
			melrerelRestClient = new MelrerelClient();
		}
	}
	
	public static MelrerelDeviceAttributes getInstance() {
		return INSTANCE;
	}
	
	/**
	 * This reads the cached value stored under REG_PREFIX plus the key, so "onm" reads
	 * "registration_values_onm". Both a missing entry and a preferences failure return "NotFound".
	 * Callers compare case-insensitively, so a cached "notfound" also counts as missing.
	 */
	private static String createRegistrationCachedKey(String key){
		String cachedValue = "NotFound";
		try{
			cachedValue = MelrerelManager.getSharedPreferences().getString(REG_PREFIX+key, "NotFound");
			if(cachedValue.equalsIgnoreCase("NotFound")){
				Utils.Warn("Cached value "+key+" not found, will go to Server");
			}
		}catch (Exception e) {
			Utils.Error("Cached value "+key+" not found, will go to Server");
		}
		return cachedValue;
	}


	/**
	 * Returns the App Id from Melrerel 
	 * @return App Id String
	 */
	public static String getMelrerelAppID(){
		return String.valueOf(MelrerelManager.getAppId_V3()); 
	}

	/**
	 * Returns the OS name of the device 
	 * @return OS name String
	 */
	public String getDeviceOsName(){
		Utils.Log("getDeviceOsName() Called");
		// The getters below share one pattern. A cached value is returned as is, and the server is
		// asked only on "NotFound" while ready; otherwise "NotFound" is returned. Any server or
		// parse failure becomes "Error", and a fetched value is never cached.
		String retVal = createRegistrationCachedKey("onm");

		if(retVal.equalsIgnoreCase("NotFound") && isReady()){
			try {
				ArrayList<String> attributes = new ArrayList<String>();
				attributes.add("osName");
				// The first element must be a JSON string keyed by the attribute name. A null or
				// empty list throws here, and the result ends as "Error".
				String val = melrerelRestClient.getStringAttribute_V3(attributes).get(0);

				JSONObject json = new JSONObject(val);
				retVal = json.getString("osName");

			}catch (Exception e) {
				retVal = "Error";
				e.printStackTrace();
			}
		}

		return retVal;

	}

	private static boolean isReady() {
		return Melrerel.isReady();
	}

	/**
	 * Returns the OS number of the device 
	 * @return OS number String
	 */
	public String getDeviceOsNumber() {
		Utils.Log("getDeviceOsNumber() Called");
		String retVal = createRegistrationCachedKey("onu");

		if(retVal.equalsIgnoreCase("NotFound") && isReady()){
			try {
				ArrayList<String> attributes = new ArrayList<String>();
				attributes.add("osNumber");
				String val = melrerelRestClient.getStringAttribute_V3(attributes).get(0);

				JSONObject json = new JSONObject(val);
				retVal  = json.getString("osNumber");

			}catch (Exception e) {
				retVal = "Error";
				e.printStackTrace();
			}
		}

		return retVal;
	}

	/**
	 * Returns the hardware type of the device
	 * @return HardwareType String
	 */
	public String getHardwareType() {
		Utils.Log("getHardwareType() Called");
		String retVal = createRegistrationCachedKey("ht");

		if(retVal.equalsIgnoreCase("NotFound") && isReady()){

			try {
				ArrayList<String> attributes = new ArrayList<String>();
				attributes.add("hardwareType");
				String val = melrerelRestClient.getStringAttribute_V3(attributes).get(0);

				JSONObject json = new JSONObject(val);
				retVal = json.getString("hardwareType");
			}catch (Exception e) {
				retVal = "Error";
				e.printStackTrace();
			}
		}

		return retVal;
	}

	/**
	 * Returns the device locale 
	 * @return Locale String
	 */
	public String getDeviceLocale() {
		Utils.Log("getDeviceLocale() Called");
		String retVal =  createRegistrationCachedKey("cl");

		if(retVal.equalsIgnoreCase("NotFound") && isReady()){

			try {
				ArrayList<String> attributes = new ArrayList<String>();
				attributes.add("locale");
				String val = melrerelRestClient.getStringAttribute_V3(attributes).get(0);

				JSONObject json = new JSONObject(val);
				retVal = json.getString("locale");
			}catch (Exception e) {
				retVal = "Error";
				e.printStackTrace();
			}
		}

		return retVal;
	}

	/**
	 * Returns the country code of the device
	 * @return country code String
	 */
	public String getDeviceCountry() {
		Utils.Log("getDeviceCountry() Called");

		String retVal = createRegistrationCachedKey("tzn");

		if(retVal.equalsIgnoreCase("NotFound") && isReady()){

			try {
				ArrayList<String> attributes = new ArrayList<String>();
				attributes.add("countryCode");
				String val = melrerelRestClient.getStringAttribute_V3(attributes).get(0);

				JSONObject json = new JSONObject(val);
				retVal = json.getString("countryCode");
			}catch (Exception e) {
				retVal = "Error";
				e.printStackTrace();
			}
		}

		return retVal;
	}
	
	/**
	 * Returns the device platform
	 * @return device platform name String
	 */
	public String getDevicePlatform() {

		Utils.Log("getDevicePlatform() Called");
		String retVal = createRegistrationCachedKey("platform");

		if(retVal.equalsIgnoreCase("NotFound") && isReady()){

			try {
				ArrayList<String> attributes = new ArrayList<String>();
				attributes.add("platform");
				String val = melrerelRestClient.getStringAttribute_V3(attributes).get(0);

				JSONObject json = new JSONObject(val);
				val  = json.getString("platform");

				// Only the last character matters: "21" gives "Android" and "12" gives "Not
				// Android". The raw platform id is never returned.
				if(val.endsWith("1")){// Android platform id ends with 1
					retVal = "Android";
				}else{
					retVal = "Not Android";
				}

			}catch (Exception e) {
				retVal = "Error";
				e.printStackTrace();
			}
		}

		return retVal;
	}
	
	/**
	 * Returns the SDK version on the device 
	 * @return device sdk  Version String
	 */
	public String getDeviceSdkVersion() {
		Utils.Log("getDeviceSdkVersion() Called");

		// This is read straight from MelrerelManager, with no cache lookup and no readiness check.
		return MelrerelManager.getAppClientVersion();
	}

	/**
	 * Returns the resolution of the device 
	 * @return  device resolution String
	 */
	public String getDeviceResolution() {
		Utils.Log("getDeviceResolution() Called");
		String retVal = createRegistrationCachedKey("resolution");

		if(retVal.equalsIgnoreCase("NotFound") && isReady()){

			try {
				ArrayList<String> attributes = new ArrayList<String>();
				attributes.add("resolution");
				String val = melrerelRestClient.getStringAttribute_V3(attributes).get(0);

				JSONObject json = new JSONObject(val);
				retVal = json.getString("resolution");

			}catch (Exception e) {
				retVal = "Error";
				e.printStackTrace();

			}
		}

		return retVal;
	}

	/**
	 * Returns the DENSITY string description of the device 
	 * @return DENSITY String
	 */
	public String getDeviceDensity(){
		Utils.Log("getDeviceDensity() Called");
		String retVal =  createRegistrationCachedKey("density");

		if(retVal.equalsIgnoreCase("NotFound") && isReady()){

			try {
				ArrayList<String> attributes = new ArrayList<String>();
				attributes.add("density");
				String val = melrerelRestClient.getStringAttribute_V3(attributes).get(0);

				JSONObject json = new JSONObject(val);
				retVal = json.getString("density");

			}catch (Exception e) {
				retVal = "Error";
				e.printStackTrace();

			}
		}

		return retVal;
	}
	
	/**
	 * Increments the user's spending by the given value
	 * @return always false
	 */
	public boolean increaseInAppPayment(float inAppPayment){

		Utils.Log("increaseInAppPayment() Called");

		// The request is sent only when ready. The result of incAttributes_V3 is ignored, so the
		// return value says nothing about delivery.
		if(isReady()){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("money_spent", inAppPayment);
			melrerelRestClient.incAttributes_V3(map);
		}

		return false;
	}
	
	/**
	 * Increments the number of products that the user has purchased by the given value
	 * @return always false
	 */
	public boolean increaseNumProductPurchased(int numOfPurchases){
		Utils.Log("increaseNumProductPurchased() Called");

		if(isReady()){	
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("num_of_purchases", numOfPurchases);
			melrerelRestClient.incAttributes_V3(map);
		}

		return false;
	}

	/**
	 * Returns the accumulated user purchase value
	 * @return user purchase value - float
	 */
	public float getInAppPayment(){
		
		String inAppPaymentStr = "";
		float value = 0;
		// Not being ready, a null value, an empty string, and any parse or network failure all
		// return 0.
		if (isReady()) {
			try {

				ArrayList<String> attributes = new ArrayList<String>();
				attributes.add("money_spent");
				String val = melrerelRestClient.getStringAttribute_V3(attributes).get(0);

				// if value is null, return 0
				if (val == null) {
					Utils.Log("getInAppPayment: attribute value is null");
					return 0;
				}

				JSONObject json = new JSONObject(val);
				inAppPaymentStr = json.getString("money_spent");
				if(inAppPaymentStr != null && (!inAppPaymentStr.equalsIgnoreCase(""))){
					// Math.abs reports a negative stored total as positive, so "-3.5" gives 3.5.
					value  = Math.abs(Float.parseFloat(inAppPaymentStr));
				}
			} catch (NumberFormatException e) {

				e.printStackTrace();
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

		return value;
	}

	/**
	 * Returns the accumulated user purchases
	 * @return num purchase value - int
	 */
	public static Integer getNumProductPurchased() {
		
		Integer purchasesValue = 0;
		String numOfPurchases = "";
		if (isReady()) {

			try {

				ArrayList<String> attributes = new ArrayList<String>();
				attributes.add("num_of_purchases");
				String val = melrerelRestClient.getStringAttribute_V3(attributes).get(0);

				// if value is null, return 0
				if (val == null) {
					Utils.Log("getNumProductPurchased: attribute value is null");
					return 0;
				}

				JSONObject json = new JSONObject(val);
				numOfPurchases = json.getString("num_of_purchases");
				if(numOfPurchases != null && (!numOfPurchases.equalsIgnoreCase(""))){
					// Only plain integers parse. Values like "2.0", or anything above
					// Integer.MAX_VALUE, throw NumberFormatException and leave 0.
					purchasesValue  = Integer.parseInt(numOfPurchases);
				}


			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return purchasesValue;
	}
	
}
