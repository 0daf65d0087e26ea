package com.melrerel.asyncs.tags;

import java.util.ArrayList;

/**
 * Results of the asynchronous tag calls, delivered on the UI thread.
 */
public interface DeviceTagsCallback {

	void SetDeviceTagsCallback(Boolean result);

	void RemoveDeviceTagsCallback(Boolean result);

	void GetDeviceTagsCallback(ArrayList<String> tags);

	void GetAppTagsCallback(ArrayList<String> tags);

	void ClearTagsCacheCallback(Boolean result);
}
