package com.brivira.vod;

/**
 * A price offered for one VOD; the details dialog shows it in place of the rental price.
 */
class Offer {
	int vodId;
	String price;
}
