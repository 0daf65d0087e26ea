package com.brivira.vod;

class CategoryItem{
	
	final VodActivity owner;
	String title;
	int rating;
	int runTime;
	int year;
	int count;
	int typeId;
	
	/**
	 * Starts empty; toString gives title, null until set.
	 */
	public CategoryItem(VodActivity owner){
		this.owner = owner;
		title = null;
		rating = 0;
		runTime = 0;
		year = 0;
		count = 0;
		typeId = 0;
	}
	
	@Override
	public String toString(){
		return title;
	}
}
