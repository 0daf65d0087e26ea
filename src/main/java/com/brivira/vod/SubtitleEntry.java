/*
 * Holds one subtitle track's language code, URL, text and direction, and renders it for logs or as
 * JSON.
 */
package com.brivira.vod;

class SubtitleEntry{
	
	final VodActivity owner;
	String langCode;
	String url;
	String text;
	String direction;
	
	public SubtitleEntry(VodActivity owner,String langCode,String url,String text,String direction){
		this.owner = owner;
		this.langCode = langCode;
		this.url = url;
		this.text = text;
		this.direction = direction;
	}
	
	/**
	 * Writes one name = value line per field, each ended by owner.lineBreak.
	 */
	public String toLogString(){
		return "strLangCode = " + langCode + owner.lineBreak +
	           "strUrl = " + url + owner.lineBreak +
	           "strText = " + text + owner.lineBreak +
	           "strDirection = " + direction + owner.lineBreak;
	}
	
	/**
	 * Built by concatenation: values go between quotes as given, and a null field becomes the text
	 * null.
	 */
	public String toJsonString(){
		return "{\"LangCode\": \"" + langCode + "\"," +
	           "\"SubtitleUrl\": \"" + url + "\", " +
	           "\"SubtitleText\": \"" + text + "\", " +
	           "\"Direction\": \"" + direction + "\"}";
	}
}
