/*
 * Holds a video id and a text label, set together at construction.
 */
package com.brivira.vod;

class PendingRequest{
	
	final VodActivity owner;
	int vodId;
	String label;
	
	PendingRequest(VodActivity owner,int vodId,String label){
		this.owner = owner;
		this.vodId = vodId;
		this.label = label;
	}
}
