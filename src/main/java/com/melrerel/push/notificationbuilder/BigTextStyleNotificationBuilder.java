package com.melrerel.push.notificationbuilder;

import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import com.melrerel.MelrerelManager;

public class BigTextStyleNotificationBuilder {

	
	CharSequence bigContentTitle;
	CharSequence summaryText;
	
	private int smallIconId;
	private Bitmap bigIconId;
	public CharSequence getBigContentTitle() {
		return bigContentTitle;
	}
	public void setBigContentTitle(CharSequence bigContentTitle) {
		this.bigContentTitle = bigContentTitle;
	}
	public CharSequence getSummaryText() {
		return summaryText;
	}
	public void setSummaryText(CharSequence summaryText) {
		this.summaryText = summaryText;
	}
	
	/**
	 * smallIconId is stored as given, so pass -1 to leave MelrerelManager's small icon unchanged.
	 */
	public BigTextStyleNotificationBuilder(CharSequence bigContentTitle,
			CharSequence summaryText,int smallIconId,Bitmap bigIconId) {
		super();
		setSmallIconId(smallIconId);
		setBigIconId(bigIconId);
		this.bigContentTitle = bigContentTitle;
		this.summaryText = summaryText;
	}
	public BigTextStyleNotificationBuilder(CharSequence bigContentTitle,
			CharSequence summaryText) {
		super();
		this.bigContentTitle = bigContentTitle;
		this.summaryText = summaryText;
		smallIconId = -1;
		bigIconId = null;
	}
	/**
	 * The small icon starts unset (-1), as in the two-argument constructor.
	 */
	public BigTextStyleNotificationBuilder() {
		super();
		smallIconId = -1;
	}
	/**
	 * Null text fields, a -1 small icon and a null big icon are skipped. Set icons are recorded in
	 * MelrerelManager, not only on the returned object.
	 */
	public NotificationCompat.BigTextStyle createBigTextStyle() {
		NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
		if(summaryText != null) {
			bigTextStyle.setSummaryText(summaryText);
		}
		if (bigContentTitle != null) {
			bigTextStyle.setBigContentTitle(bigContentTitle);
		}
		if (smallIconId != -1 ) {
			MelrerelManager.setSmallIconResourceId(getSmallIconId());
		}
		if (bigIconId != null) {
			MelrerelManager.setBigIconResourceId(getBigIconId());
		}
		return bigTextStyle;
	}
	int getSmallIconId() {
		return smallIconId;
	}
	void setSmallIconId(int smallIconId) {
		this.smallIconId = smallIconId;
	}
	private Bitmap getBigIconId() {
		return bigIconId;
	}
	private void setBigIconId(Bitmap bigIconId) {
		this.bigIconId = bigIconId;
	}	
}
