/*
 * List entry for one video or series, carrying ids, free type, series, season and episode counts,
 * promotion, texts, a new flag and a product key. It can be copied and logged.
 */
package com.brivira.vod;

class VodListItem{
	final VodActivity owner;
	boolean isSeries;
	boolean isMovie;
	int id;
	boolean isFree;
	int freeTypeId;
	int seriesCount;
	int seasonCount;
	int episodeCount;
	int promotion;
	int previousId;
	String title;
	String posterUrl;
	String shortDesc;
	String desc;
	boolean isNew;
	String productKey;
	
	public VodListItem(VodActivity owner){
		this.owner = owner;
		isSeries = false;
		isMovie = false;
		isFree = false;
		id = 0;
		freeTypeId = 0;
		seriesCount = 0;
		seasonCount = 0;
		episodeCount = 0;
		promotion = 0;
		previousId = 0;
		title = null;
		posterUrl = null;
		// shortDesc and desc start as empty strings rather than null; VodListAdapter shows them as
		// title or ticker text.
		shortDesc = "";
		desc = "";
		isNew = false;
		productKey = null;
	}
	
	/**
	 * Copies every field from another item; the strings are shared.
	 */
	public VodListItem(VodActivity owner,VodListItem vodListItem){
		this.owner = owner;
		isSeries = vodListItem.isSeries;
		isMovie = vodListItem.isMovie;
		id = vodListItem.id;
		isFree = vodListItem.isFree;
		freeTypeId = vodListItem.freeTypeId;
		seriesCount = vodListItem.seriesCount;
		seasonCount = vodListItem.seasonCount;
		episodeCount = vodListItem.episodeCount;
		promotion = vodListItem.promotion;
		previousId = vodListItem.previousId;
		title = vodListItem.title;
		posterUrl = vodListItem.posterUrl;
		shortDesc = vodListItem.shortDesc;
		desc = vodListItem.desc;
		isNew = vodListItem.isNew;
		productKey = vodListItem.productKey;
	}

	@Override
	public String toString(){
		return title;
	}
	
	/**
	 * The full form lists fields in its own order, not declaration order, and neither form
	 * includes isNew or productKey. The short form gives e.g. "7, Sample, true".
	 */
	public String describe(boolean full){
		if(full){
			return	 "" + id       + ", " + title + ", " + freeTypeId  + ", " + isSeries      + ", " + isMovie + 
					 ", " + isFree + ", " + posterUrl       + ", " + seriesCount + ", " + shortDesc + 
					 ", " + seasonCount     + ", " + episodeCount + ", " + promotion + ", " + desc + 
					 ", " + previousId;
		}else{
			return "" + id + ", " + title + ", " + isFree;
		}
	}
}
