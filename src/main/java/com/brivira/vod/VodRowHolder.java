/*
 * Caches the views of one VodListAdapter row: poster, title, series and est icons, and the series,
 * season, sub, HD and percentage tickers.
 */
package com.brivira.vod;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class VodRowHolder{
	final VodActivity owner;
	ImageView poster;
	TextView title;
	View seriesIcon;
	ImageView estIcon;
	TextView seriesTicker;
	TextView seasonTicker;
	View subTicker;
	View hdTicker;
	TextView percentageTicker;
	
	VodRowHolder(VodActivity owner){
		this.owner = owner;
	}
}
