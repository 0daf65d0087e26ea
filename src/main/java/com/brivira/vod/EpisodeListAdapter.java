/*
 * List adapter over app.episodes that binds each row from its Episode and from sets held on the
 * activity: the purchase icon from purchased ids, the watched badge from segmentIds and
 * mediaBitrates, and the progress text from getDownloadPercentage. Views are recycled with a
 * TickerViewHolder in the tag. getItem returns null and every id is 0.
 */
package com.brivira.vod;

import com.brivira.library.LanguageUtils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class EpisodeListAdapter extends BaseAdapter {
	final VodActivity app;

	public EpisodeListAdapter(VodActivity vodActivity) {
		app = vodActivity;
	}

	@Override
	public int getCount() {
		return app.episodes.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Positions outside 0 to size - 1 are logged and the row is returned unbound.
		if (position >= 0 && position <= app.episodes.size() - 1) {
			final Episode episode = app.episodes.get(position);
			if (convertView == null) {
				convertView = app.inflater.inflate(LayoutIds.i_episode, parent, false);
	            // RTL
				if (LanguageUtils.isDirectionLTR) convertView.findViewById(ViewIds.IV_Episode_Arrow).setScaleX(-1);
				TickerViewHolder holder = new TickerViewHolder(app);
				holder.title = (TextView) convertView.findViewById(ViewIds.TV_Episode_NumName);
				holder.ticker = (TextView) convertView.findViewById(ViewIds.TV_Episode_Percentage);
				holder.subtitle = (TextView) convertView.findViewById(ViewIds.TV_Episode_RunTime);
				holder.icon = (ImageView) convertView.findViewById(ViewIds.IV_Episode_Purchased);
				holder.badge = (ImageView) convertView.findViewById(ViewIds.IV_Episode_Watched);
				convertView.setTag(holder);
			}
			final TickerViewHolder holder = (TickerViewHolder) convertView.getTag();
			holder.title.setText(episode.number + ". " + episode.title);
			holder.subtitle.setText(episode.runTime + app.getString(StringResourceIds.TV_Vod_Minutes));
			// The purchase icon is set only outside offline mode. Series, season or episode
			// ownership shows purchased; otherwise an available episode shows not-purchased and an
			// unavailable one shows nothing.
			if (!app.offlineMode) {
				if (app.purchasedBundleIds.contains(app.seriesInfo.seriesId) || app.purchasedSeasonIds.contains(app.seasonInfo.id) || app.purchasedIds.contains(episode.episodeId)) holder.icon.setImageResource(DrawableIds.i_purchased);
				else {
					if (episode.available) holder.icon.setImageResource(DrawableIds.i_notpurchased);
					else holder.icon.setImageResource(android.R.color.transparent);
				}
			}
			// Check to set if it has been watched
			final boolean tsDRMWatched = app.segmentIds.contains(episode.episodeId);
			final boolean mp4Watched = app.mediaBitrates.contains(episode.episodeId);
			// segmentIds takes precedence, so an id in both sets shows the fully watched badge.
			if (tsDRMWatched || mp4Watched) {
				if (tsDRMWatched) holder.badge.setImageResource(DrawableIds.i_watched_fully);
				else holder.badge.setImageResource(DrawableIds.i_watched_partially);
				holder.badge.setVisibility(View.VISIBLE);
			} else holder.badge.setVisibility(View.INVISIBLE);

			// 100 shows the on-device message, any other non-negative value shows, say, "42%", and
			// a negative value clears the text. The text is set on every bind, so a recycled row
			// never keeps an old value.
			final int progress = app.getDownloadPercentage(episode.episodeId);
			String percentage = "";
			if (progress == 100) percentage = app.getString(StringResourceIds.M_EpisodeAvailableOnDevice); 
			else if (progress >= 0) percentage = progress + "%";
			holder.ticker.setText(percentage);
		} else app.logIndexError("EpisodesAdapter - getView - position = ", position, "0," + (app.episodes.size() - 1));
		return convertView;
	}
}
