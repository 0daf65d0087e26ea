package com.brivira.vod;

/**
 * The VOD whose download was started; the downloads refresh compares it with the open dialog.
 */
class PurchaseItem {
	int vodId;
}
