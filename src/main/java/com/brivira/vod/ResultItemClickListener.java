/*
 * Opens the tapped search result by position, and only when featuredItems holds entries.
 */
package com.brivira.vod;

import android.view.View;
import android.widget.AdapterView;

class ResultItemClickListener implements AdapterView.OnItemClickListener {
    final VodActivity owner;
    ResultItemClickListener(VodActivity owner) { this.owner = owner; }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (!owner.featuredItems.isEmpty()) owner.updateSelectedVod(position);
    }
    
}
