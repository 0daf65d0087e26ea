/*
 * Caches the poster, title and purchased icon views of one video row.
 */
package com.brivira.vod;

import android.widget.ImageView;
import android.widget.TextView;

class VodItemHolder{
	
	final VodActivity owner;
	ImageView poster;
	TextView title;
	ImageView purchasedIcon;
	
	VodItemHolder(VodActivity owner){
		this.owner = owner;
	}
}
