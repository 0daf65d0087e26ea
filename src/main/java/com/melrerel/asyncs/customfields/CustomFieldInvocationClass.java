/*
 * Static entry points that each build a new task around the delegate and start it at once, so
 * results reach the caller only through CustomFieldsCallback.
 */
package com.melrerel.asyncs.customfields;

import java.util.ArrayList;

public class CustomFieldInvocationClass
{
	public static void setCustomField(CustomFieldsCallback delegate,String fieldName, Object fieldValue)
	{
		new SetCustomField(delegate).setCustomField(fieldName,fieldValue);
	}
	
	public static void getCustomField(CustomFieldsCallback delegate,ArrayList<String> listOfAttributes)
	{
		new GetCustomField(delegate).getCustomField(listOfAttributes);
	}
}
