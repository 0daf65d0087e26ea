/*
 * Plain data holder for one category list entry: a title plus video, series, season and episode
 * ids.
 */
package com.brivira.vod;

class CategoryItem{
	
	final VodActivity owner;
	String title;
	int vodId;
	int position;
	int seriesId;
	int seasonId;
	int episodeId;
	int episodeNumber;
	int categoryId;
	int mode;
	String extra;
	String posterUrl;
	
	public CategoryItem(VodActivity owner){
		this.owner = owner;
		title = null;
		vodId = 0;
		position = 0;
		seriesId = 0;
		seasonId = 0;
		episodeId = 0;
	}
	
	/**
	 * Null until title is set, because the constructor clears it.
	 */
	@Override
	public String toString(){
		return title;
	}
}
