/*
 * Full record of one video title: flags, ids, year, run time, rating, credits, captions, trailer,
 * neighbouring ids, and price and product fields in plain and est variants. It also produces a
 * multi-line log dump.
 */
package com.brivira.vod;

@SuppressWarnings("unused")
class VodDetails{
	
	final VodActivity owner;
	boolean isRealTitle;
	boolean isHd;
	boolean is3D;
	int id;
	int freeTypeId;
	/**
	 * estFreeTypeId, estPrice, estProductId and estProductKey form a second set beside freeTypeId,
	 * price, productId and productKey.
	 */
	int estFreeTypeId;
	int releaseYear;
	int runTime;
	int rating;
	int ratingCount;
	int languageId;
	int trailerType;
	int promotion;
	/**
	 * previousVodId and nextVodId hold the ids of other titles, and are 0 when unset.
	 */
	int previousVodId;
	int nextVodId;
	String title;
	String posterUrl;
	String shortDesc;
	String desc;
	String directors;
	String producers;
	String writers;
	String actors;
	String captions;
	String trailerUrl;
	String price;
	String estPrice;
	/**
	 * realPrice is a third price text, kept apart from price and estPrice.
	 */
	String realPrice;
	String timeFrame;
	String productId;
	String productKey;
	String estProductId;
	String estProductKey;
	// Set when the dialog shows the details, and for an episode its series, season and number.
	boolean detailsShown;
	int seriesId;
	int seasonId;
	int episodeNumber;

	/**
	 * Sets numbers to 0, flags to false and strings to null. detailsShown, seriesId, seasonId and
	 * episodeNumber are not listed, but they take the same values as Java defaults.
	 */
	public VodDetails(VodActivity owner){
		this.owner = owner;
		isRealTitle = false;
		isHd = false;
		is3D = false;
		id = 0;
		freeTypeId = 0;
		estFreeTypeId = 0;
		releaseYear = 0;
		runTime = 0;
		rating = 0;
		ratingCount = 0;
		languageId = 0;
		trailerType = 0;
		promotion = 0;
		previousVodId = 0;
		nextVodId = 0;
		title = null;
		posterUrl = null;
		shortDesc = null;
		desc = null;
		directors = null;
		producers = null;
		writers = null;
		actors = null;
		captions = null;
		trailerUrl = null;
		price = null;
		estPrice = null;
		realPrice = null;
		timeFrame = null;
		productId = null;
		productKey = null;
		estProductId = null;
		estProductKey = null;
	}
	
	/**
	 * Returns the title, which is null until set.
	 */
	@Override
	public String toString(){
		return title;
	}
	
	/**
	 * The full form writes one "name = value" line per field from isRealTitle to estProductKey,
	 * using the b, i and str prefixed names, with no break after the last line. detailsShown and
	 * the episode fields are not included. The short form gives id and title, e.g. "42, Sample".
	 */
	public String describe(boolean full){
		if(full){
			return	
					"bRealTitle = " + isRealTitle + owner.lineBreak +
					"bHD = "        + isHd        + owner.lineBreak +
					"b3D = "        + is3D        + owner.lineBreak +
					"iId = "        + id         + owner.lineBreak +
					"iFreeTypeId = "    + freeTypeId     + owner.lineBreak +
					"iEstFreeTypeId = " + estFreeTypeId + owner.lineBreak +
					"iReleaseYear = "   + releaseYear    + owner.lineBreak +
					"iRunTime = "       + runTime        + owner.lineBreak +
					"iRating = "        + rating         + owner.lineBreak +
					"iRatingCount = "   + ratingCount    + owner.lineBreak +
					"iLanguageId = "    + languageId     + owner.lineBreak +
					"iTrailerType = "   + trailerType    + owner.lineBreak +
					"iPromotion = "     + promotion      + owner.lineBreak +
					"iPreviousVodId = " + previousVodId  + owner.lineBreak +
					"iNextVodId = "     + nextVodId      + owner.lineBreak +
					"strTitle = "       + title          + owner.lineBreak +
					"strPosterUrl = "   + posterUrl      + owner.lineBreak +
					"strShortDesc = "   + shortDesc      + owner.lineBreak +
					"strDesc = "        + desc           + owner.lineBreak +
					"strDirectors = "   + directors      + owner.lineBreak +
					"strProducers = "   + producers      + owner.lineBreak +
					"strWriters = "     + writers        + owner.lineBreak +
					"strActors = "      + actors         + owner.lineBreak +
					"strCaptions = "    + captions       + owner.lineBreak +
					"strTrailerUrl = "  + trailerUrl     + owner.lineBreak +
					"strPrice = "       + price          + owner.lineBreak +
					"strEstPrice = "    + estPrice       + owner.lineBreak + 
					"strRealPrice = "   + realPrice      + owner.lineBreak +
					"strTimeFrame = "   + timeFrame      + owner.lineBreak +
					"strProductId = "   + productId      + owner.lineBreak +
					"strProductKey = "  + productKey     + owner.lineBreak + 
					"strEstProductId = "  + estProductId       + owner.lineBreak +
					"strEstProductKey = " + estProductKey;
		}else{
			return "" + id + ", " + title;
		}
	}
}
