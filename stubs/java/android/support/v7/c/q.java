/*
 * Stand-in for mediarouter-v7's MediaRouteSelector.Builder (com.android.support:mediarouter-v7 is
 * not served on Maven Central), under the name the app calls: android.support.v7.c.q.
 */
package android.support.v7.c;

import android.support.v7.media.MediaRouteSelector;

import java.util.ArrayList;
import java.util.List;

public class q {
	private final List<String> controlCategories = new ArrayList<String>();

	/** addControlCategory. */
	public q a(String category) {
		controlCategories.add(category);
		return this;
	}

	/** build. */
	public MediaRouteSelector a() {
		return new MediaRouteSelector(controlCategories);
	}
}
