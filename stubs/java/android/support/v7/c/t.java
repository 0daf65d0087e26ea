/*
 * Stand-in for mediarouter-v7's MediaRouter.Callback (com.android.support:mediarouter-v7 is not
 * served on Maven Central), under the name the app extends: android.support.v7.c.t.
 */
package android.support.v7.c;

public abstract class t {
	/** onRouteSelected. */
	public void d(r router, ae route) {
	}

	/** onRouteUnselected. */
	public void e(r router, ae route) {
	}
}
