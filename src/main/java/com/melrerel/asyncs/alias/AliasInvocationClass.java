/*
 * Entry points for the four alias operations: each call builds a fresh task around the given
 * callback and starts it at once, since an AsyncTask instance can be executed only once.
 */
package com.melrerel.asyncs.alias;

/**
 <h1>Device Alias Invocation Class</h1>
 Starts the asynchronous device alias operations.<br>
 
 **/
public class AliasInvocationClass {
	
	
	public static void getDeviceAliasAsync(DeviceAliasCallback delegate){
		new GetDeviceAliasAsync(delegate).getAlias();
	}
		
	public static void setDeviceAliasAsync(DeviceAliasCallback delegate, String aliasToSet){
		new SetDeviceAliasAsync(delegate).setAlias(aliasToSet);
	}
	
	
	public static void removeDeviceAliasAsync(DeviceAliasCallback delegate){
		new RemoveDeviceAliasAsync(delegate).removeAlias();
	}
	
	public static void clearDeviceAliasAsync(DeviceAliasCallback delegate){
		new ClearAliasCacheAsync(delegate).clearAliasCache();
	}
	

}
