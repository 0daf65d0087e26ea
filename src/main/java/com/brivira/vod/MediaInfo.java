/*
 * Holds a title, subtitle, image URL, duration and quality for one item. A second constructor
 * copies those five fields from another instance, and describe joins them with commas for display
 * or logging.
 */
package com.brivira.vod;

class MediaInfo {
    final VodActivity activity;
	String title;
    String subtitle;
    String imageUrl;
    int duration;
    String quality;
    
    public MediaInfo(VodActivity activity) {
    	this.activity = activity;
    }
    
    /**
     * Copies field by field, so the String fields refer to the same objects as in info and the
     * duration int is copied by value.
     */
    public MediaInfo(VodActivity activity, MediaInfo info) {
    	this.activity = activity;
    	this.title = info.title;
    	this.subtitle = info.subtitle;
    	this.imageUrl = info.imageUrl;
    	this.duration = info.duration;
    	this.quality = info.quality;
    }
    
    /**
     * Null fields appear as the text "null"; with only a title "A" set, the result is "A, null,
     * null, 0, null".
     */
    public String describe() {
    	return title + ", " + subtitle + ", " + imageUrl + ", " + duration +", " + quality;    	
    }
}
