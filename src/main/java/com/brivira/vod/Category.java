/*
 * Plain record of one category; the second constructor copies every data field from another
 * Category but takes its activity from the caller.
 */
package com.brivira.vod;

class Category {
	final VodActivity app;
	int categoryId;
	String name;
	boolean expandable;
	boolean enabled;
	String imageUrl;
	
	public Category(VodActivity vodActivity) {
		app = vodActivity;
		categoryId = 0;
		name = null;
		expandable = false;
		enabled = false;
		imageUrl = null;
	}
	
	public Category(VodActivity vodActivity, Category category) {
		app = vodActivity;
		categoryId = category.categoryId;
		name = category.name;
		expandable = category.expandable;
		enabled = category.enabled;
		imageUrl = category.imageUrl;
	}
	
	@Override
	public String toString() {
		return name;
	}
	
	/**
	 * Joins the five data fields with ", ", so id 7, name Drama, expandable, not enabled and no
	 * image gives "7, Drama, true, false, null".
	 */
	public String describe() {
		return 	categoryId + ", " +
				name + ", " +
				expandable + ", " +
				enabled + ", " +
				imageUrl;
	}

}
