package com.brivira.vod;

/**
 * One user message from UserMessages_Response. type 1 is text only, 2 offers a purchase
 * (actionValue product, actionUrl custom variable) and 3 opens a VOD (vodId, seriesId, seasonId).
 */
class UserMessage {
	final VodActivity owner;
	int id;
	int type;
	int vodId;
	int seriesId;
	int seasonId;
	boolean unread;
	String text;
	String actionValue;
	String actionUrl;
	String extra;

	UserMessage(VodActivity owner) {
		this.owner = owner;
	}

	UserMessage(VodActivity owner, UserMessage message) {
		this.owner = owner;
		id = message.id;
		type = message.type;
		vodId = message.vodId;
		seriesId = message.seriesId;
		seasonId = message.seasonId;
		unread = message.unread;
		text = message.text;
		actionValue = message.actionValue;
		actionUrl = message.actionUrl;
		extra = message.extra;
	}

	String toLogString() {
		return id + ", " + type + ", " + vodId + ", " + seriesId + ", " + seasonId + ", " + unread + ", " + text + ", " + actionValue + ", " + actionUrl + ", " + extra;
	}
}
