/*
 * Describes one stream choice by its URL, bitrate, size and format, with a copy constructor and a
 * comma-joined describe for logs.
 */
package com.brivira.vod;

class StreamOption{
	
	final VodActivity owner;
	String url;
	int bitrate;
	int size;
	String format;
	
	public StreamOption(VodActivity owner){
		this.owner = owner;
	}
	
	public StreamOption(VodActivity owner,StreamOption streamOption){
		this.owner = owner;
		url = streamOption.url;
		bitrate = streamOption.bitrate;
		size = streamOption.size;
		format = streamOption.format;
	}
	
	public String describe(){
		return url + ", " + bitrate + ", " + size + ", " + format;
	}
}
