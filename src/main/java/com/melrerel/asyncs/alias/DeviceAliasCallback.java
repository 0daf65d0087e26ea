package com.melrerel.asyncs.alias;

/**
 * Results of the asynchronous alias calls, delivered on the UI thread.
 */
public interface DeviceAliasCallback {

	void GetAliasCallback(String alias);

	void SetAliasCallback(Boolean result);

	void RemoveAliasCallback(Boolean result);

	void ClearAliasCacheCallback(Boolean result);
}
