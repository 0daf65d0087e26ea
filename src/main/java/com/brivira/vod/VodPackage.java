package com.brivira.vod;

/**
 * The rental product of one VOD: its product id and custom variable for the payment flow, and its
 * title for the payment dialog.
 */
class VodPackage {
	int vodId;
	String productId;
	String customVar;
	String title;
}
