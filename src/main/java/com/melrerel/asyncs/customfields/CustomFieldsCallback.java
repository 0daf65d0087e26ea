package com.melrerel.asyncs.customfields;

import java.util.ArrayList;

/**
 * Results of the asynchronous custom field calls, delivered on the UI thread.
 */
public interface CustomFieldsCallback {

	void GetCustomFielsCallback(ArrayList<String> values);

	void SetCustomFieldCallback(Boolean result);
}
