/*
 * Supplies video rows from owner.featuredItems in the regular or the more-videos layout, chosen at
 * construction. getView checks the position, then inflates a row once and caches its views in a
 * VodRowHolder tag. It then fills the poster, title and series tickers, passes ticker state to
 * owner.updateTicker and shows download progress where it applies. Under delayedStart it blanks
 * low-id items. Rows map to items only through position.
 */
package com.brivira.vod;

import com.brivira.library.LanguageUtils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;


class VodListAdapter extends BaseAdapter{
	
	final VodActivity owner;
	/**
	 * When true, selects the i_morevods layout and the MoreVodsAdapter log prefix.
	 */
	boolean isMoreVods;
	
	public VodListAdapter(VodActivity owner,boolean isMoreVods){
		this.owner = owner;
		this.isMoreVods = isMoreVods;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		
		// An out-of-range position is logged, and convertView comes back unchanged, possibly null.
		if((position < 0)||(position > (owner.featuredItems.size() - 1))){
			if(!isMoreVods){
				owner.logIndexError("VodsAdapter - getView - position = ",position,"0," + (owner.featuredItems.size() - 1));
			}else{
				owner.logIndexError("MoreVodsAdapter - getView - position = ",position,"0," + (owner.featuredItems.size() - 1));
			}
			return convertView;
		}
		
		VodRowHolder holder = null;
		if(convertView == null){
			// Mirror the item when the layout is not mirrored natively
			if(!isMoreVods){
				convertView = owner.inflater.inflate(LayoutIds.i_vod,parent,false);
				// Regular rows flip in right-to-left only on phones or TVs; more-videos rows flip
				// in every right-to-left layout.
				if((!LanguageUtils.isDirectionLTR)&&((owner.isPhone)||(owner.isTv))){
					convertView.setScaleX(-1.0f);
				}
			}else{
				convertView = owner.inflater.inflate(LayoutIds.i_morevods,parent,false);
				if(!LanguageUtils.isDirectionLTR){
					convertView.setScaleX(-1.0f);
				}
			}
			
			holder = new VodRowHolder(owner);
			holder.poster = (ImageView)convertView.findViewById(ViewIds.IV_Vod);
			holder.title = (TextView)convertView.findViewById(ViewIds.TV_Vod);
			// These are fetched as plain View; seriesIcon only has its visibility set here, and
			// the ticker views go to updateTicker.
			holder.seriesIcon = convertView.findViewById(ViewIds.IV_Vod_Series);
			holder.estIcon = (ImageView)convertView.findViewById(ViewIds.IV_Vod_Est);
			holder.seriesTicker = (TextView)convertView.findViewById(ViewIds.TV_Ticker_Series);
			holder.seasonTicker = (TextView)convertView.findViewById(ViewIds.TV_Ticker_Season);
			holder.subTicker = convertView.findViewById(ViewIds.TV_Ticker_Sub);
			holder.hdTicker = convertView.findViewById(ViewIds.TV_Ticker_Hd);
			holder.percentageTicker = (TextView)convertView.findViewById(ViewIds.TV_Ticker_Percentage);
			
			convertView.setTag(holder);
		}else{
			holder = (VodRowHolder)convertView.getTag();
		}
		
		VodListItem item = owner.featuredItems.get(position);
		// Without a poster URL the image view is left as it is.
		if((item.posterUrl != null)&&(!item.posterUrl.isEmpty())){
			owner.loadImage(item.posterUrl,holder.poster,true);
		}

		String title;
		String seriesTicker = "";
		String seasonTicker = "";
		// A zero seriesCount gives the plain title and hides the series icon while keeping its
		// space. For a series, previousId > 0 keeps the title and uses shortDesc and desc as
		// tickers. Otherwise shortDesc becomes the title, and a series ticker appears only with
		// more than one season: promotion 1 with 3 seasons reads "3 " plus the Ticker_Seasons
		// text, and any other promotion uses desc.
		if(item.seriesCount == 0){
			title = item.title;
			holder.seriesIcon.setVisibility(View.INVISIBLE);
		}else{
			holder.seriesIcon.setVisibility(View.VISIBLE);
			if(item.previousId > 0){
				title = item.title;
				seriesTicker = item.shortDesc;
				seasonTicker = item.desc;
			}else{
				title = item.shortDesc;
				if(item.seasonCount > 1){
					if(item.promotion == 1){
						seriesTicker = item.seasonCount + " " + owner.getString(StringResourceIds.Ticker_Seasons);
					}else{
						seriesTicker = item.desc;
					}
				}
			}
		}
		
		holder.title.setText(title);
		owner.updateTicker(holder.seriesTicker,seriesTicker,holder.seasonTicker,seasonTicker,holder.subTicker,item.freeTypeId,
				           holder.hdTicker,item.isSeries,holder.estIcon,item.isFree,item.id,item.seriesCount);

		// Download progress applies to items that are not series or have a nonzero previousId. It
		// is shown when offline, or, off TV, while the current source matches
		// secondaryItem.categoryId and itemHolderD.id.
		if(((item.seriesCount == 0)||(item.previousId != 0))&&
		   ((owner.offlineMode)||((!owner.isTv)&&(owner.currentSourceType == owner.secondaryItem.categoryId)&&(owner.currentSourceId == owner.itemHolderD.id)))){
			int percentage = owner.getDownloadPercentage(item.id);
			// Below 100 the row shows the percent, with negative values as "0%" (e.g. -1), and the
			// poster darkens only when offline. At 100 or more the filter is cleared and the
			// available-on-device text is shown.
			if(percentage < 100){
				if(owner.offlineMode){
					holder.poster.setColorFilter(android.graphics.Color.DKGRAY,android.graphics.PorterDuff.Mode.MULTIPLY);
				}
				if(percentage > -1){
					holder.percentageTicker.setText("" + percentage + "%");
				}else{
					holder.percentageTicker.setText("0%");
				}
			}else{
				holder.poster.setColorFilter(null);
				holder.percentageTicker.setText(owner.getText(StringResourceIds.M_TitleAvailableOnDevice));
			}
		}else{
			// Both are reset so a reused row drops earlier progress.
			holder.poster.setColorFilter(null);
			holder.percentageTicker.setText("");
		}
		
		// With delayedStart, ids up to 4 (the live channels) clear poster background, title and
		// tickers and hide the series icon.
		if(owner.delayedStart){
			if(item.id <= 4){
				holder.poster.setBackgroundColor(owner.resources.getColor(android.R.color.transparent));
				holder.title.setBackgroundColor(owner.resources.getColor(android.R.color.transparent));
				holder.title.setText("");
				owner.updateTicker(holder.seriesTicker,"",holder.seasonTicker,"",holder.subTicker,10,holder.hdTicker,false,null,false,0,0);
				holder.seriesIcon.setVisibility(View.GONE);
			}else{
				// Other items get the H_Vod_BG title background.
				holder.title.setBackgroundColor(owner.resources.getColor(ResourceIds2.H_Vod_BG));
			}
		}
		
		return convertView;
	}
	
	@Override
	public int getCount(){
		return owner.featuredItems.size();
	}

	@Override
	public Object getItem(int position){
		return null;
	}

	@Override
	public long getItemId(int position){
		return 0;
	}
}
