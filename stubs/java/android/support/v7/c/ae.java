/*
 * Stand-in for mediarouter-v7's MediaRouter.RouteInfo (com.android.support:mediarouter-v7 is not
 * served on Maven Central), under the name the app calls: android.support.v7.c.ae.
 */
package android.support.v7.c;

import android.os.Bundle;

public class ae {
	private final String id;
	private final String name;
	private final String categoryPrefix;
	private final Bundle extras;

	/** Stand-in only: a route that offers every category starting with categoryPrefix. */
	public ae(String id, String name, String categoryPrefix, Bundle extras) {
		this.id = id;
		this.name = name;
		this.categoryPrefix = categoryPrefix;
		this.extras = extras;
	}

	/** getId. */
	public String a() {
		return id;
	}

	/** getName. */
	public String b() {
		return name;
	}

	/** getExtras. */
	public Bundle n() {
		return extras;
	}

	/** Stand-in only: whether the route offers this category. */
	public boolean supportsControlCategory(String category) {
		return category != null && category.startsWith(categoryPrefix);
	}
}
