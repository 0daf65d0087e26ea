/*
 * Handles a tap on a child row of the category list. It marks the child as selected, makes that
 * category group the current source and starts the next load through owner.advanceState() behind
 * the progress dialog.
 */
package com.brivira.vod;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Select Channel, Series or instant Video
 * 
 */
class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final VodActivity owner;
    ChildClickListener(VodActivity owner) { this.owner = owner; }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The index is checked against categoryGroups, the list the source id is read from.
        if (childPosition >= 0 && childPosition <= owner.categoryGroups.size()-1) {
            owner.groupSelected = false;
            owner.currentSeason = 1;
            owner.categoryAdapter.setSelectedChild(childPosition);
            owner.currentSourceId = owner.categoryGroups.get(childPosition).id;
            // -3 is the search marker that SearchActionListener sets. Picking a child leaves
            // search and restores the source type and group saved there.
            if (owner.currentSourceType == -3) {
                owner.currentSourceType = owner.savedSourceType;
                owner.categoryAdapter.setSelectedGroup(owner.savedSelectedGroup);
            }
            if (owner.isPhone) owner.setLoadingVisible(false);
            owner.progressDialog.show();
            owner.advanceState();
        } else {
            owner.logIndexError("mOnChildClickListener - get - childPosition = ", childPosition, "0,"+(owner.categoryGroups.size()-1));
        }
        // Returning true consumes the click even when the index was out of range.
        return true;
    }

}
