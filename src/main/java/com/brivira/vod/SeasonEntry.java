/*
 * Data for one season of a series: ids, texts, poster, release year, purchase flag and product
 * identifiers. It can be copied, listed by title and logged.
 */
package com.brivira.vod;

class SeasonEntry{
	
	final VodActivity owner;
	int id;
	int freeTypeId;
	String title;
	String desc;
	String posterUrl;
	int releaseYear;
	boolean purchased;
	String trailerUrl;
	String productKey;
	String productId;
	String price;
	
	/**
	 * Clears every field except price, which starts as null because that is the Java default.
	 */
	public SeasonEntry(VodActivity owner){
		this.owner = owner;
		id = 0;
		freeTypeId = 0;
		title = null;
		desc = null;
		posterUrl = null;
		releaseYear = 0;
		purchased = false;
		trailerUrl = null;
		productKey = null;
		productId = null;
	}
	
	public SeasonEntry(VodActivity owner,SeasonEntry seasonEntry){
		this.owner = owner;
		id = seasonEntry.id;
		freeTypeId = seasonEntry.freeTypeId;
		title = seasonEntry.title;
		desc = seasonEntry.desc;
		posterUrl = seasonEntry.posterUrl;
		releaseYear = seasonEntry.releaseYear;
		purchased = seasonEntry.purchased;
		trailerUrl = seasonEntry.trailerUrl;
		productKey = seasonEntry.productKey;
		productId = seasonEntry.productId;
		price = seasonEntry.price;
	}
	
	@Override
	public String toString(){
		return title;
	}
	
	/**
	 * The full form joins id through productId in declaration order. The short form gives only id
	 * and title, e.g. "3, Season 1".
	 */
	public String describe(boolean full){
		if(full){
			return "" + id             + ", " + freeTypeId  + ", " + title   + ", " + desc      + ", " + posterUrl + 
				   ", " + releaseYear  + ", " + purchased   + ", " + trailerUrl + 
				   ", " + productKey + ", " + productId;
		}else{
			return "" + id + ", " + title;
		}
	}
}
