/*
 * Holds counters and date-like fields; the constructor sets isActive false and gives fixed
 * starting values to the month, year, day and offset fields.
 */
package com.brivira.vod;

class ExpiryDate{
	final VodActivity owner;
	
	int index;
	int total;
	int count;
	int limit;
	boolean isActive;
	int monthA;
	int yearA;
	int dayA;
	int dayB;
	int yearB;
	int offset;

	ExpiryDate(VodActivity owner){
		this.owner = owner;
		
		isActive = false;
		monthA = 93;
		yearA = 2004;
		dayA = 61;
		dayB = 169;
		yearB = 2011;
		offset = -2;
	}
}
