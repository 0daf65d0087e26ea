/*
 * Stand-in for mediarouter-v7's MediaRouteSelector (com.android.support:mediarouter-v7 is not
 * served on Maven Central; the app also calls it android.support.v7.c.o). Made by its builder,
 * android.support.v7.c.q: the route categories that the app wants.
 */
package android.support.v7.media;

import android.support.v7.c.ae;

import java.util.ArrayList;
import java.util.List;

public class MediaRouteSelector {
	private final List<String> controlCategories;

	/** Stand-in only: made by android.support.v7.c.q. */
	public MediaRouteSelector(List<String> controlCategories) {
		this.controlCategories = new ArrayList<String>(controlCategories);
	}

	/** Stand-in only: whether the route offers one of the categories. */
	public boolean matches(ae route) {
		for (String category : controlCategories) {
			if (route.supportsControlCategory(category)) return true;
		}
		return false;
	}
}
