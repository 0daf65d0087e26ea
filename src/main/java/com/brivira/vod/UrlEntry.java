/*
 * Pairs a URL string with an int type. describe prints both on separate lines ended by the
 * activity's lineBreak, as "strUrl = ..." and "iType = ...".
 */
package com.brivira.vod;

class UrlEntry {
    final VodActivity activity;
	String url;
    int type;
    
    public UrlEntry(VodActivity activity, String url, int type) {
    	this.activity = activity;
    	this.url = url;
    	this.type = type;
    }
    
    public String describe() {
    	String desc = "";
    	desc = desc + "strUrl = " + url + activity.lineBreak;
    	desc = desc + "iType = " + type + activity.lineBreak;
    	return desc;    	   	
    }
}
