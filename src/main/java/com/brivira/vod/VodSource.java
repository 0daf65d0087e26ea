/*
 * Playback source data for one video: vodUrlHq, vodUrlLq and download URLs, product key, grace URL
 * and time, resume position, ad counts, and stream and subtitle lists, plus live-channel and
 * ad-tag fields. describe builds a log report of whichever values are set.
 */
package com.brivira.vod;

import java.util.ArrayList;

@SuppressWarnings("unused")
class VodSource{
	
	final VodActivity owner;
	boolean isDownloadable;
	String vodUrlHq;
	String vodUrlLq;
	String vodUrlDownload;
	String productKey;
	String graceUrl;
	int lastPosition;
	int graceTime;
	int adAmount;
	int adFrequency;
	ArrayList<UrlEntry> streams;
	ArrayList<SubtitleEntry> subtitles;
	// Live channels: the generated stream address and its start delay.
	String url;
	String originalUrl;
	int delay;
	// The content type and the ad tag, from the VOD URL answer; this device and the one that saved
	// the resume position.
	int contentType;
	String adTagUrl;
	String currentDevice;
	String resumeDevice;
	
	/**
	 * The two lists start empty, so describe loops over them without null checks; the fields
	 * declared after the lists keep Java defaults.
	 */
	public VodSource(VodActivity owner){
		this.owner = owner;
		isDownloadable = false;
		vodUrlHq = null;
		vodUrlLq = null;
		vodUrlDownload = null;
		productKey = null;
		graceUrl = null;
		lastPosition = 0;
		graceTime = 0;
		adAmount = 0;
		adFrequency = 0;
		streams = new ArrayList<UrlEntry>();
		subtitles = new ArrayList<SubtitleEntry>();
	}
	
	@Override
	public String toString(){
		return vodUrlHq;
	}

	/**
	 * The report starts with a line break and adds a line only for values that are set. The
	 * download URL appears only when vodUrlLq is null and the source is downloadable, and the
	 * grace URL only with a positive graceTime.
	 */
	public String describe(boolean full){
		String strReport = owner.lineBreak;
		
		if(vodUrlHq != null){
			strReport = strReport + "strVodUrlHQ = " + vodUrlHq + owner.lineBreak;
		}
		if(vodUrlLq != null){
			strReport = strReport + "strVodUrlLQ = " + vodUrlLq + owner.lineBreak;
		}else if(isDownloadable){
			if(vodUrlDownload != null) strReport = strReport + "strVodUrlDL = " + vodUrlDownload + owner.lineBreak;
		}
		if(graceTime > 0){
			strReport = strReport + "iVodGraceTime = " + graceTime + owner.lineBreak;
			if(graceUrl != null) strReport = strReport + "strVodGraceUrl = " + graceUrl + owner.lineBreak;
		}
		if(productKey != null){
			strReport = strReport + "strProductKey = " + productKey + owner.lineBreak;
		}
		if(lastPosition > 0){
			strReport = strReport + "iVodLastPosition = " + lastPosition + owner.lineBreak;
		}
		// One line covers both ad counts when either is positive; e.g. 2 and 0 give "iAdAmount =
		// 2, iAdFrequency = 0".
		if((adAmount > 0)||(adFrequency > 0)){
			strReport = strReport + "iAdAmount = " + adAmount + ", iAdFrequency = " + adFrequency + owner.lineBreak;
		}
		
		for(int i = 0;i < streams.size();i++){
			strReport = strReport + streams.get(i).describe();
		}
		for(int i = 0;i < subtitles.size();i++){
			strReport = strReport + subtitles.get(i).toLogString();
		}
		return strReport;
	}
}
