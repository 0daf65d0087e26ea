/*
 * Receives the URIs that BalanceTask parsed when the config is resolved, possibly null.
 */
package com.valnora.balancer;

import android.net.Uri;

import java.util.List;

public interface ResourcesListener {
	public void onResourcesLoaded(List<Uri> resources);
}
