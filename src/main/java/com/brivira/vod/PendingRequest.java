package com.brivira.vod;

/**
 * Priority and label are both supplied at construction.
 */
class PendingRequest{
	
	final VodActivity owner;
	int priority;
	String label;
	
	PendingRequest(VodActivity owner,int priority,String label){
		this.owner = owner;
		this.priority = priority;
		this.label = label;
	}
}
