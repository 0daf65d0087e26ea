/*
 * Labelled time span with start, end, order and duration, which can be copied and is shown as its
 * label followed by its start.
 */
package com.brivira.vod;

class TimedText{
	final VodActivity owner;
	String label;
	int startTime;
	int endTime;
	int order;
	int duration;
	
	public TimedText(VodActivity owner){
		this.owner = owner;
		label = null;
		startTime = 0;
		endTime = 0;
		order = 0;
		duration = 0;
	}

	public TimedText(VodActivity owner,TimedText timedText){
		this.owner = owner;
		label = timedText.label;
		startTime = timedText.startTime;
		endTime = timedText.endTime;
		order = timedText.order;
		duration = timedText.duration;
	}
	
	/**
	 * For example, label "Intro" with startTime 1200 gives "Intro 1200".
	 */
	@Override
	public String toString(){
		return label + " " + startTime;
	}
}
