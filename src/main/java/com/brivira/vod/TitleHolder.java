/*
 * Caches the single label view of a title row for reuse.
 */
package com.brivira.vod;

import android.widget.TextView;

class TitleHolder{
		final VodActivity owner;
		TextView label;
		
		TitleHolder(VodActivity owner){
			this.owner = owner;
		}
}
