/*
 * Resolves the host app's Android resource identifiers by name at runtime and caches them in a
 * static map keyed by the bare name. getLayoutIds walks fixed groups of names. Each load method
 * calls either getIdentifier, which tries several prefixed variants, or getSimpleIdentifier, which
 * takes the exact name only. A miss throws IdentifierNotFoundException, which ends the walk.
 * getResourceId answers from the map and, on a miss, reruns the whole walk once before answering;
 * every lookup needs MelrerelManager's context to be available.
 */
package com.melrerel.utils.resources;

import android.content.Context;
import android.content.res.Resources;

import com.melrerel.MelrerelManager;
import com.melrerel.exceptions.IdentifierNotFoundException;
import com.melrerel.utils.Utils;

import java.util.HashMap;

public class ResourceUtils {
	/**
	 * These are joined with underscores into "melrerel_custom_<name>" and
	 * "melrerel_default_<name>". The custom form is tried first, so a resource named with it wins
	 * over the default one.
	 */
	public static final String LAYOUT_PREFIX = "melrerel";
	public static final String LAYOUT_DEFAULT_PREFIX = "default";	
	public static final String LAYOUT_CUSTOM_PREFIX = "custom";
	
	/**
	 * Overwritten with the context's package name by getLayoutIds and again by every getIdentifier
	 * call.
	 */
	static String pkgName = "";
	/**
	 * Keyed by the unprefixed name passed in, whichever variant matched; loading the same name
	 * again overwrites its entry.
	 */
	static HashMap<String, Integer> layoutResources = new HashMap<String, Integer>();

	/**
	 * Retrieve all Melrerel layout resources
	 * @return True if found all resources, else false
	 */
	public static boolean getLayoutIds() {
		// Stays true unless a lookup throws. The first missing resource stops the sequence, so
		// later groups are not loaded, but entries stored before it remain in the map.
		boolean found = true;
		pkgName = MelrerelManager.getContext().getPackageName();
		
		Utils.Debug("pkgName : " + pkgName);

		try {
			// Exact name only, so no prefixed variant of "app_name" is accepted.
			getSimpleIdentifier("app_name", "string");
			loadFeedbackResources();
			loadMoreAppsResources();
			loadInboxResources();
			loadLandingPageResources();
			loadPullToRefreshResources();
			loadTagsResources();
			loadCustomPushResources();
			loadWhiteCustomPushResources();
			getIdentifier("custom_view", "layout");
			
			
		} catch (IdentifierNotFoundException e) {
			found = false;
			Utils.Log("Melrerel layout problem. Could not find resource from type " + e.type + " named " + e.id);
			Utils.Log("Please read documentation regarding to resources requirements");
		}
		return found;
	}
	/*
	 * Load landing page resources
	 */
	private static void loadLandingPageResources(){
		getIdentifier("landing_page", "layout");
		getIdentifier("landing_page_webview", "id");
		getIdentifier("landing_page_close_icon", "id");
	
	}
	
	/*
	 * Load Tags resources
	 */
	private static void loadTagsResources(){
		getIdentifier("tags_layout", "layout");
		getIdentifier("tagsBtn", "id");     
		getIdentifier("aliasButton", "id");
		getIdentifier("attributesBtn", "id");    
		getIdentifier("tags_listview", "id");
		getIdentifier("tag_progressBar", "id");
	}

	/*
	 * Load PullToRefresh Library resources
	 */
	private static void loadPullToRefreshResources(){
		getIdentifier("ptr_header", "layout");
		getIdentifier("ptr_id_header", "id");
		getIdentifier("ptr_id_text", "id");
		getIdentifier("ptr_id_last_updated", "id");
		getIdentifier("ptr_id_image", "id");
		getIdentifier("ptr_id_spinner", "id");
		// Strings here use exact names, unlike the layout and view ids above, which also accept
		// prefixed variants.
		getSimpleIdentifier("ptr_pull_to_refresh", "string");
	    getSimpleIdentifier("ptr_release_to_refresh", "string");
	    getSimpleIdentifier("ptr_refreshing", "string");
	    getSimpleIdentifier("ptr_last_updated", "string");
	}

	/*
	 * Load CustomPush layout resources 
	 */
	private static void loadCustomPushResources(){
		getIdentifier("custom_push", "layout");
        getIdentifier("push_subject", "id");
        getIdentifier("push_message", "id");
        getIdentifier("push_hour", "id");
        getIdentifier("push_icon", "id");
        getIdentifier("push_image", "id");
	}
	
	/*
	 * Load whiteCustomPush layout resources
	 */
	private static void loadWhiteCustomPushResources(){
	
		getIdentifier("custom_push_white", "layout");
        getIdentifier("push_subject_white", "id");
        getIdentifier("push_message_white", "id");
        getIdentifier("push_hour_white", "id");
        getIdentifier("push_icon_white", "id");
        getIdentifier("push_image_white", "id");
	}
	
	/*
	 * Load InboX layout resources
	 */
	private static void loadInboxResources(){
		/*inbox_message*/
		getIdentifier("inbox_message", "layout");
		getIdentifier("inbox_message_progress_bar", "id");
		getIdentifier("inbox_message_error_message", "id");
		getIdentifier("inbox_message_webview", "id");
		getIdentifier("inbox_message_close_icon", "id");
		getIdentifier("inbox_message_footer", "id");
		// These ids and the "pressed" color must exist under their exact names.
		getSimpleIdentifier("separator", "id");
		getSimpleIdentifier("feedback_button", "id");
		getSimpleIdentifier("moreapps_button", "id");
	    getSimpleIdentifier("pressed", "color");
		/* inbox_layout */
		getIdentifier("inbox_layout", "layout");
		getIdentifier("inbox_list", "id");
		getIdentifier("delete_button", "id");
		getIdentifier("inbox_title", "id");
		/* inbox_list_item_view.xml */
		getIdentifier("inbox_list_item_view", "layout");
		getSimpleIdentifier("inbox_buttons", "id");
		getIdentifier("inbox_message_date", "id");
		getIdentifier("inbox_message_title", "id");
		getIdentifier("inbox_message_description", "id");
		getIdentifier("inbox_message_layout", "id");
		getIdentifier("inbox_message_read_color", "color");
		getIdentifier("inbox_message_read_backgound_color", "color");
		getIdentifier("inbox_message_content_read_color", "color");
		getIdentifier("inbox_message_unread_color", "color");
		getIdentifier("inbox_message_unread_backgound_color", "color");
		getIdentifier("inbox_message_content_unread_color", "color");
		getIdentifier("inbox_message_pressed_color", "color");		
		getIdentifier("inbox_message_pressed_backgound_color", "color");
		getIdentifier("inbox_message_content_pressed_color", "color");
		getIdentifier("empty_inbox", "id");
		// With the icon fallback, this also resolves from a drawable named "ic_icon" when no
		// prefixed variant exists.
		getIdentifier("icon", "drawable");
	}
	
	private static void loadFeedbackResources(){
		/* feedback_layout */
		getIdentifier("feedback_layout", "layout");
		getIdentifier("feedback_progress_bar", "id");
		getIdentifier("feedback_webview", "id");
		getIdentifier("feedback_error_message", "id");
	}

	private static void loadMoreAppsResources(){
		/* moreapps_layout */
		getIdentifier("moreapps_layout", "layout");
		getIdentifier("moreapps_progress_bar", "id");
		getIdentifier("moreapps_webview", "id");
		getIdentifier("moreapps_error_message", "id");
	}

	/*
	 * Find resource by its exact name in the application package
	 */
	private static int getSimpleIdentifier(String id, String type)
	{
		Context ctx = MelrerelManager.getContext();
		// Resources.getIdentifier returns 0 when nothing matches. That is turned into an
		// exception, so 0 is never cached.
		int identifier = ctx.getResources().getIdentifier(id, type, MelrerelManager.getContext().getPackageName());
		if (identifier == 0)
			throw new IdentifierNotFoundException("Identifier not found", type, id);
		
		layoutResources.put(id, identifier);
		return identifier;
	}
	
	/**
	 * Find resource in the application package, trying the custom, default,
	 * prefixed and icon names in that order
	 * @param id Resource name
	 * @param type Resource type (e.g. "layout", "id", "string")
	 * @return Resource id from the application package
	 */
	private static int getIdentifier(String id, String type) {
		// For id "landing_page" the candidates are tried in this order:
		// "melrerel_custom_landing_page", "melrerel_default_landing_page", "appoxeelanding_page",
		// then "ic_landing_page".
		String iddefault = LAYOUT_PREFIX + "_" + LAYOUT_DEFAULT_PREFIX + "_"
				+ id;

		String idcustom = LAYOUT_PREFIX + "_" + LAYOUT_CUSTOM_PREFIX
				+ "_" + id;
		
		// Joined without a separator, so "landing_page" becomes "melrerellanding_page".
		String compare = LAYOUT_PREFIX + id;
		
		// Last fallback is "ic_" plus the name, and it is tried for every type, not only
		// drawables.
		String iconName = "ic_" + id;
		int identifier = 0;
		Context ctx = MelrerelManager.getContext();
		Resources resources = ctx.getResources();
		pkgName = MelrerelManager.getContext().getPackageName();

		// Each later step runs only while nothing has matched, so the first existing variant wins:
		// custom, then default, then the bare prefix, then the icon name.
		identifier = resources.getIdentifier(idcustom, type, pkgName);
		if (identifier == 0)
			identifier = resources.getIdentifier(iddefault, type, pkgName);
		if (identifier == 0)
			identifier = resources.getIdentifier(compare, type, pkgName);
		if (identifier == 0)
			identifier = resources.getIdentifier(iconName, type, pkgName);

		if (identifier == 0)
			throw new IdentifierNotFoundException("Identifier not found", type,	id);
		
		// Stored under the unprefixed name, so getResourceId callers never need to know which
		// variant matched.
		layoutResources.put(id, identifier);

		return identifier;
	}
	
	public static Integer getResourceId(String name) {
		Integer id = null;
		// A cache hit returns at once without touching resources.
		if (layoutResources.containsKey(name) && layoutResources.get(name) != null) {
			id = layoutResources.get(name);
		}
		else{
			// On a miss, every group is reloaded and the boolean result is ignored. A name still
			// absent afterwards yields null, either because it belongs to no group or because it
			// comes after the first missing resource. Each later miss on that name repeats the
			// full reload.
			getLayoutIds();
			if (layoutResources.containsKey(name) && layoutResources.get(name) != null) {
				id = layoutResources.get(name);
			}
		}
		
		return id;
	}
}
