package com.brivira.vod;

/**
 * After a successful unsubscribe: reloads the purchase data, so the account's subscription state
 * and the subscribe buttons follow the server.
 */
class PostUnSubscribeTask extends UserPurchaseDataTask {
	PostUnSubscribeTask(VodActivity parent) {
		super(parent);
	}
}
