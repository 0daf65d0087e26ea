/*
 * Stand-in for mediarouter-v7's MediaRouter (com.android.support:mediarouter-v7 is not served on
 * Maven Central), under the name the app calls: android.support.v7.c.r. It finds one route, the
 * stand-in Cast device (com.google.android.gms.cast.CastDevice); the stand-in MediaRouteButton
 * selects and unselects it, and the callbacks whose selector the route matches are told.
 */
package android.support.v7.c;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.media.MediaRouteSelector;

import com.google.android.gms.cast.CastDevice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class r {
	private static r instance;

	private final List<ae> routes = new ArrayList<ae>();
	private final Map<t, MediaRouteSelector> callbacks = new LinkedHashMap<t, MediaRouteSelector>();
	private ae selectedRoute;

	private r() {
		CastDevice device = new CastDevice("standin-cast-1", "Stand-in Cast device");
		Bundle extras = new Bundle();
		device.putInto(extras);
		routes.add(new ae("standin-cast-1", "Stand-in Cast device", com.google.android.gms.cast.o.CATEGORY_PREFIX, extras));
	}

	/** getInstance(context). */
	public static synchronized r a(Context context) {
		if (instance == null) instance = new r();
		return instance;
	}

	/** addCallback(selector, callback, flags): the routes are known at once, so the flags change nothing. */
	public void a(MediaRouteSelector selector, t callback, int flags) {
		callbacks.put(callback, selector);
	}

	/** removeCallback(callback). */
	public void a(t callback) {
		callbacks.remove(callback);
	}

	/** Stand-in only: the first route that the selector matches, or null. */
	public ae findRoute(MediaRouteSelector selector) {
		for (ae route : routes) {
			if (selector != null && selector.matches(route)) return route;
		}
		return null;
	}

	/** Stand-in only: the selected route, or null. */
	public ae selectedRoute() {
		return selectedRoute;
	}

	/** Stand-in only: selects the route (unselecting the one before) and tells the callbacks. */
	public void selectRoute(ae route) {
		if (route == selectedRoute) return;
		unselectRoute();
		selectedRoute = route;
		for (Map.Entry<t, MediaRouteSelector> entry : new ArrayList<Map.Entry<t, MediaRouteSelector>>(callbacks.entrySet())) {
			if (entry.getValue().matches(route)) entry.getKey().d(this, route);
		}
	}

	/** Stand-in only: unselects the selected route and tells the callbacks. */
	public void unselectRoute() {
		ae route = selectedRoute;
		if (route == null) return;
		selectedRoute = null;
		for (Map.Entry<t, MediaRouteSelector> entry : new ArrayList<Map.Entry<t, MediaRouteSelector>>(callbacks.entrySet())) {
			if (entry.getValue().matches(route)) entry.getKey().e(this, route);
		}
	}
}
