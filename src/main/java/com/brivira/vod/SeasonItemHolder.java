/*
 * Caches the poster, title and status views of one season row, so recycled rows skip lookups.
 */
package com.brivira.vod;

import android.widget.ImageView;
import android.widget.TextView;

class SeasonItemHolder{
	
	final VodActivity owner;
	ImageView poster;
	TextView title;
	ImageView status;
	
	SeasonItemHolder(VodActivity owner){
		this.owner = owner;
	}
}
