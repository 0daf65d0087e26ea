/*
 * Static shortcuts for the five tag operations: each builds a new task around the delegate and
 * starts it at once, so results arrive only through DeviceTagsCallback.
 */
package com.melrerel.asyncs.tags;

import java.util.ArrayList;

public class TagsInvocationClass
{
	/**
	 * The add operation is exposed under this name, and its answer comes back through
	 * SetDeviceTagsCallback.
	 */
	public static void setDeviceTagsAsync(DeviceTagsCallback delegate,ArrayList<String> tagsToAdd)
	{
		new AddDeviceTagsAsync(delegate).addDeviceTags(tagsToAdd);
	}
	
	public static void removeDeviceTagsAsync(DeviceTagsCallback delegate, ArrayList<String> tagsToRemove)
	{
		new RemoveDeviceTagsAsync(delegate).removeDeviceTags(tagsToRemove);
	}
		
	public static void getDeviceTagsAsync(DeviceTagsCallback delegate)
	{
		new GetDeviceTagsAsync(delegate).getDeviceTags();
	}
	
	public static void getApplicationTagsAsync(DeviceTagsCallback delegate)
	{
		new GetAppTagsAsync(delegate).getAppTags();
	}

	public static void cleanDeviceTagsCacheAsync(DeviceTagsCallback delegate)
	{
		new CleanDeviceCacheAsync(delegate).clearDeviceTagsCache();
	}
}
