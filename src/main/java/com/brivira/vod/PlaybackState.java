/*
 * Snapshot of one video's display data (title, year, run time, rating, language, trailer, poster,
 * descriptions, promotion and HD flag) that can be copied and logged.
 */
package com.brivira.vod;

class PlaybackState{

	final VodActivity owner;
	
	public PlaybackState(VodActivity owner){
		this.owner = owner;
	}
	
	/**
	 * Copies every field from another state; the strings are shared, not duplicated.
	 */
	public PlaybackState(VodActivity owner,PlaybackState playbackState){
		this.owner = owner;
		vodId = playbackState.vodId;
		title = playbackState.title;
		year = playbackState.year;
		runTime = playbackState.runTime;
		rating = playbackState.rating;
		languageId = playbackState.languageId;
		trailerType = playbackState.trailerType;
		posterUrl = playbackState.posterUrl;
		shortDesc = playbackState.shortDesc;
		desc = playbackState.desc;
		trailerUrl = playbackState.trailerUrl;
		promotion = playbackState.promotion;
		hd = playbackState.hd;
	}
	
	/**
	 * Joins all fields in declaration order with ", "; null strings appear as "null".
	 */
	public String describe() {
		return "" + vodId     + ", " + title + ", " + year      + ", " + runTime + ", " + rating + 
			   ", " + languageId    + ", " + trailerType + ", " + posterUrl + ", " + shortDesc + 
			   ", " + desc     + ", " + trailerUrl + ", " + promotion + 
			   ", " + hd;
	}
	
	int vodId;
	String title;
	int year;
	int runTime;
	int rating;
	int languageId;
	int trailerType;
	String posterUrl;
	String shortDesc;
	String desc;
	String trailerUrl;
	int promotion;
	boolean hd;
}
