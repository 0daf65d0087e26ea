/*
 * Handles taps on top-level rows of the category list and controls expansion itself. Returning
 * true keeps ExpandableListView from toggling the group on its own. A tap on the stored expandable
 * group expands or collapses it. A tap on any other group makes it the current source type and
 * starts a load through advanceState().
 */
package com.brivira.vod;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Select content type, season or series
 * 
 */
class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final VodActivity owner;
    GroupClickListener(VodActivity owner) { this.owner = owner; }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (groupPosition >= 0 && groupPosition <= owner.primaryItems.size()-1) {
            // The toggle path runs only for the group stored in expandedGroup, and only if its
            // item is expandable.
            if (groupPosition == owner.expandedGroup &&
                    owner.primaryItems.get(groupPosition).expandable) { // Collapse Season
                if (owner.categoryList.isGroupExpanded(groupPosition)) {
                    owner.categoryList.collapseGroup(groupPosition);
                    // Season 0 marks that no season is open. Expanding sets it back to 1.
                    owner.currentSeason = 0;
                    // Open Vod List
                    if (owner.categoryAdapter.selectedChild != -1) { // A child item is selected
                        owner.categoryAdapter.setSelectedChild(-1);
                        owner.currentSourceId = 0;
                        owner.progressDialog.show();
                        owner.advanceState();
                    } else { // Display current selection
                        owner.showHome();
                    }
                } else { // Expand Season
                    owner.categoryList.expandGroup(groupPosition);
                    owner.categoryList.setSelection(owner.expandedGroup);
                    owner.currentSeason = 1;
                    owner.showHome();
                }
            } else { // Open Season or Series
                // An expandedGroup of -1 means nothing is expanded, so there is nothing to
                // collapse.
                if (owner.expandedGroup != -1 && owner.categoryList.isGroupExpanded(owner.expandedGroup)) {
                    owner.categoryList.collapseGroup(owner.expandedGroup);
                }
                owner.categoryAdapter.setSelectedGroup(groupPosition);
                owner.categoryAdapter.setSelectedChild(-1);
                // The group's categoryId becomes the source type, and source id 0 means no child
                // is chosen yet.
                owner.currentSourceType = owner.primaryItems.get(groupPosition).categoryId;
                owner.currentSourceId = 0;
                if (owner.primaryItems.get(groupPosition).expandable) {
                    owner.groupSelected = true;
                    owner.currentSeason = 1;
                } else {
                    owner.groupSelected = false;
                    owner.currentSeason = 0;
                    // Non-expandable groups have no children, so the old child list is cleared.
                    owner.categoryGroups.clear();
                    if (owner.isPhone) owner.setLoadingVisible(false);
                }
                owner.progressDialog.show();
                owner.advanceState();
            }
        } else {
            owner.logIndexError("mOnGroupClickListener - get - groupPosition = ", groupPosition, "0,"+(owner.primaryItems.size()-1));
        }
        return true;
    }

}
