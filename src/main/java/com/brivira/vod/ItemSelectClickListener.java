package com.brivira.vod;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectClickListener implements AdapterView.OnItemClickListener {
    final VodActivity owner;
    ItemSelectClickListener(VodActivity owner) { this.owner = owner; }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (position >= 0 && position <= owner.seriesInfo.seasons.size()-1) {
            // The season index is kept in selectedSeasonPosition. seasonInfo and currentSeasonId are
            // set before the refresh and reload, so both see the new season.
            owner.selectedSeasonPosition = position;

            // Set Current Season Information
            owner.seasonInfo = owner.seriesInfo.seasons.get(owner.selectedSeasonPosition);
            owner.currentSeasonId = owner.seasonInfo.id;

            // Show the selected Option
            owner.seasonsAdapter.notifyDataSetChanged();

            owner.reloadSeason();
        } else {
            owner.logIndexError("onItemClick - get - position = ", position, "0,"+(owner.seriesInfo.seasons.size()-1));
        }
    }
    
}
