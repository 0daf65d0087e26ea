package com.brivira.vod;

/**
 * Purchase settings: the payment mode used when the user has stored none (-1 asks each time), and
 * whether a free-type 2 title may be rented without a subscription.
 */
class AppConfig {
	int defaultPaymentMode = -1;
	boolean allowFreeVod;
}
