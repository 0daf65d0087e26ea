/*
 * Supplies season rows for a list from owner.seriesInfo.seasons. Each row is inflated once, with
 * its views cached in a SeasonItemHolder kept as the view tag. On reuse the row is refilled with a
 * poster, darkening for seasons other than the current one, a purchase icon and the title.
 */
package com.brivira.vod;

import com.brivira.library.LanguageUtils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;


class SeasonsAdapter extends BaseAdapter{
	
	final VodActivity owner;
	
	public SeasonsAdapter(VodActivity owner){
		this.owner = owner;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		
		// Out-of-range positions are logged with the valid range and return convertView as passed;
		// with 3 seasons, position 3 fails because 3 > 2.
		if((position < 0)||(position > (owner.seriesInfo.seasons.size() - 1))){
			owner.logIndexError("SeasonsAdapter - getView - position = ",position,"0," + (owner.seriesInfo.seasons.size() - 1));
			return convertView;
		}
		SeasonEntry season = owner.seriesInfo.seasons.get(position);
		
		SeasonItemHolder holder = null;
		if(convertView == null){
			convertView = owner.inflater.inflate(LayoutIds.i_season,parent,false);
			// Mirror the item when the layout is not mirrored natively
			if((owner.isPhone)&&(!LanguageUtils.isDirectionLTR)){
				convertView.setScaleX(-1.0f);
			}
			
			holder = new SeasonItemHolder(owner);
			
			holder.poster = (ImageView)convertView.findViewById(ViewIds.IV_Vod);
			holder.title = (TextView)convertView.findViewById(ViewIds.TV_Vod);
			holder.status = (ImageView)convertView.findViewById(ViewIds.IV_Vod_Est);
			
			convertView.setTag(holder);
		}else{
			holder = (SeasonItemHolder)convertView.getTag();
		}

		// The poster is loaded when a non-empty poster URL exists, otherwise it and its color filter are cleared.
		if((season.posterUrl != null)&&(!season.posterUrl.isEmpty())){
			owner.loadImage(season.posterUrl,holder.poster,true);
			// Only the season matching currentSeasonId stays bright; other posters are multiplied
			// with dark gray.
			if(season.id != owner.currentSeasonId){
				holder.poster.setColorFilter(android.graphics.Color.DKGRAY,android.graphics.PorterDuff.Mode.MULTIPLY);
			}else{
				holder.poster.setColorFilter(null);
			}
		}else{
			// Clearing matters here because a reused row may still show another season's poster.
			holder.poster.setImageDrawable(null);
			holder.poster.setColorFilter(null);
		}
		
		// The icon shows owned when the series bundle or this season was bought, and not owned
		// otherwise. When offline, or when the purchased flag is false, the row gets a transparent
		// image, so a reused row drops its old icon.
		if((!owner.offlineMode)&&(season.purchased)){
			if((owner.purchasedBundleIds.contains(owner.seriesInfo.seriesId))||
			   (owner.purchasedSeasonIds.contains(season.id))){
				holder.status.setImageResource(DrawableIds.i_purchased);
			}else{
				holder.status.setImageResource(DrawableIds.i_notpurchased);
			}
		}else{
			holder.status.setImageResource(android.R.color.transparent);
		}
		
		holder.title.setText(season.title);
		
		return convertView;
	}

	@Override
	public int getCount(){
		return owner.seriesInfo.seasons.size();
	}

	/**
	 * No item objects or ids are exposed; rows map to seasons only through position.
	 */
	@Override
	public Object getItem(int position){
		return null;
	}

	@Override
	public long getItemId(int position){
		return 0;
	}
}
