/*
 * Caches a row's title, subtitle and ticker text views plus its icon and badge images for reuse.
 */
package com.brivira.vod;

import android.widget.ImageView;
import android.widget.TextView;

class TickerViewHolder {
	
	final VodActivity owner;
	TextView title;
	TextView subtitle;
	TextView ticker;
	ImageView icon;
	ImageView badge;
	
	TickerViewHolder(VodActivity owner){
		this.owner = owner;
	}
}
