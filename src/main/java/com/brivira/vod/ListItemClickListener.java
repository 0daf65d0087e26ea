/*
 * Opens the tapped featured item by position. The empty check avoids calling updateSelectedVod
 * when there is nothing to show.
 */
package com.brivira.vod;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final VodActivity owner;
    ListItemClickListener(VodActivity owner) { this.owner = owner; }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (!owner.featuredItems.isEmpty()) {
            owner.updateSelectedVod(position);
        }
    }
    
}
