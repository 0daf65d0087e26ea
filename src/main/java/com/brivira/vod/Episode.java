/*
 * Plain record of one episode; the second constructor copies every data field from another Episode
 * but takes its activity from the caller.
 */
package com.brivira.vod;

class Episode {
	final VodActivity app;
	int episodeId;
	int number;
	String title;
	String runTime;
	boolean available;
	
	public Episode(final VodActivity vodActivity) {
		app = vodActivity;
		episodeId = 0;
		number = 0;
		title = null;
		runTime = null;
		available = false;
	}
	
	public Episode(final VodActivity vodActivity, final Episode episode) {
		app = vodActivity;
		episodeId = episode.episodeId;
		number = episode.number;
		title = episode.title;
		runTime = episode.runTime;
		available = episode.available;
	}
	
	@Override
	public String toString() {
		return title;
	}
	
	/**
	 * Short form gives "12, Pilot" for id 12 and title Pilot. The detailed form adds number, run
	 * time and availability, for example "12, 1, Pilot, 45, true".
	 */
	public String toText(final boolean detailed) {
		if (!detailed) return episodeId + ", " + title;
		return episodeId + ", " + number + ", " + title + ", " + runTime + ", " + available;
	}

}
