/*
 * Mutable record of one item to play or buy; fields the constructor does not set to zero or null
 * keep Java's defaults.
 */
package com.brivira.vod;

class PlaybackInfo {
	final VodActivity app;
	String label;
	int purchaseType;
	int purchaseId;
	String title;
	int vodId;
	int seriesId;
	int seasonId;
	int episodeId;
	int categoryId;
	String amount;

	PlaybackInfo(final VodActivity vodActivity) {
		app = vodActivity;
		label = null;
		purchaseType = 0;
		purchaseId = 0;
		title = null;
		vodId = 0;
		seriesId = seriesId;
		seasonId = seasonId;
		episodeId = episodeId;
	}
}
