/*
 * Tells the native extension runtime which Java function object handles each ActionScript-callable
 * name; dispose does nothing.
 */
package com.melrerel;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class ANEContext extends FREContext {
	@Override
	public void dispose() {
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		// Each call builds a new map with five entries, each holding a new function instance.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("init", new initFunction());
		functionMap.put("showInbox", new showInbox());
		functionMap.put("addTagToDevice", new AddTagToDevice());
		functionMap.put("removeTagFromDevice", new RemoveTagFromDevice());
		functionMap.put("onActivate", new OnActivate());
		return functionMap;
	}

}
