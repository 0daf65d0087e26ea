package com.brivira.vod;

import java.util.LinkedList;

/**
 * The open series: filled by SeriesInfoTask from SeriesInfo_Response, read by the series dialog.
 * bundleId is the id that purchasedBundleIds holds when the whole series was bought.
 */
class SeriesInfo {
	final VodActivity owner;
	int bundleId;
	int seriesId;
	int freeTypeId;
	int releaseYear;
	int rating;
	int ratingCount;
	boolean purchased;
	String title;
	String desc;
	String posterUrl;
	String trailerUrl;
	String productKey;
	String productId;
	String price;
	final LinkedList<SeasonEntry> seasons;

	SeriesInfo(VodActivity owner) {
		this.owner = owner;
		seasons = new LinkedList<SeasonEntry>();
	}

	/**
	 * One line per set value, like SeasonEntry.describe; full adds the purchase fields.
	 */
	String describe(boolean full) {
		String report = owner.lineBreak + "iSeriesId = " + seriesId + owner.lineBreak + "strTitle = " + title + owner.lineBreak;
		if (full) {
			report = report + "iBundleId = " + bundleId + owner.lineBreak + "bPurchased = " + purchased + owner.lineBreak
					+ "strProductId = " + productId + owner.lineBreak + "strProductKey = " + productKey + owner.lineBreak;
		}
		return report;
	}
}
