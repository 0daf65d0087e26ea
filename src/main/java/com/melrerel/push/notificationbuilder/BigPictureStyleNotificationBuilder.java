/*
 * Holds the settings for a big-picture notification style and turns them into a
 * NotificationCompat.BigPictureStyle through createBigPictureStyle. Constructors or setters fill
 * the fields first. That call then copies the non-null ones into a fresh style object and passes
 * the large icon and any set small icon id to MelrerelManager, so calling it changes shared state
 * beyond the returned object.
 */
package com.melrerel.push.notificationbuilder;

import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import com.melrerel.MelrerelManager;

public class BigPictureStyleNotificationBuilder {

	Bitmap bigLargeIcon;
	Bitmap bigPicture;
	CharSequence bigContentTitle;
	CharSequence summaryText;
	/**
	 * Only the exact value -1 counts as unset; 0 or any other negative number is still passed to
	 * MelrerelManager.
	 */
	int smallIconId;
	public Bitmap getBigLargeIcon() {
		return bigLargeIcon;
	}
	public void setBigLargeIcon(Bitmap bigLargeIcon) {
		this.bigLargeIcon = bigLargeIcon;
	}
	
	public Bitmap getBigPicture() {
		return bigPicture;
	}
	public void setBigPicture(Bitmap bigPicture) {
		this.bigPicture = bigPicture;
	}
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
	
	public BigPictureStyleNotificationBuilder(Bitmap bigLargeIcon,
			Bitmap bigPicture, CharSequence bigContentTitle,
			CharSequence summaryText) {
		super();
		this.bigLargeIcon = bigLargeIcon;
		this.bigPicture = bigPicture;
		this.bigContentTitle = bigContentTitle;
		this.summaryText = summaryText;
		// -1 marks the small icon as unset, so createBigPictureStyle leaves MelrerelManager's small
		// icon unchanged.
		smallIconId = -1;
	}
	
	public BigPictureStyleNotificationBuilder(Bitmap bigLargeIcon,
			Bitmap bigPicture, CharSequence bigContentTitle,
			CharSequence summaryText, int smallIconId) {
		super();
		this.bigLargeIcon = bigLargeIcon;
		this.bigPicture = bigPicture;
		this.bigContentTitle = bigContentTitle;
		this.summaryText = summaryText;
		this.smallIconId = smallIconId;
	}
	/**
	 * The small icon starts unset (-1), as in the four-argument constructor.
	 */
	public BigPictureStyleNotificationBuilder() {
		smallIconId = -1;
	}
	/**
	 * Builds a new style object on every call and skips null fields. The icons are also handed to
	 * MelrerelManager, so the call has effects beyond the returned object.
	 */
	public NotificationCompat.BigPictureStyle createBigPictureStyle() {
		NotificationCompat.BigPictureStyle bigPictureStyle  = new NotificationCompat.BigPictureStyle();
		if(bigLargeIcon != null) {
			bigPictureStyle.bigLargeIcon(bigLargeIcon);
			// The same Bitmap goes both into the style and to MelrerelManager, so a later call
			// with another builder replaces it there.
			MelrerelManager.setBigIconResourceId(bigLargeIcon);
		}
		if (bigPicture != null) {
			bigPictureStyle.bigPicture(bigPicture);
		}
		if (bigContentTitle != null) {
			bigPictureStyle.setBigContentTitle(bigContentTitle);
		}
		if (summaryText != null) {
			bigPictureStyle.setSummaryText(summaryText);
		}
		if (smallIconId != -1 ) {
			MelrerelManager.setSmallIconResourceId(smallIconId);
		}
		return bigPictureStyle;
		
	}
	
	/**
	 * These accessors are package-private, so only code in this package can change the small icon
	 * after construction.
	 */
	int getSmallIconId() {
		return smallIconId;
	}
	void setSmallIconId(int smallIconId) {
		this.smallIconId = smallIconId;
	}
}
