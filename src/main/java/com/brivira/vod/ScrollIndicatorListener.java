/*
 * Shows the category up arrow whenever the list has scrolled past its first item. Shows the down
 * arrow whenever items remain below the last visible one.
 */
package com.brivira.vod;

import android.view.View;
import android.widget.AbsListView;

class ScrollIndicatorListener implements AbsListView.OnScrollListener {
    final VodActivity activity;
    ScrollIndicatorListener(VodActivity activity) { this.activity = activity; }

    @Override
    public void onScroll (AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem > 0) activity.categoryUpArrow.setVisibility(View.VISIBLE);
        else activity.categoryUpArrow.setVisibility(View.INVISIBLE);
        // For example, first 5 with 4 visible and 12 total gives 9 < 12, so the down arrow shows.
        if ((firstVisibleItem + visibleItemCount) < totalItemCount)
        { activity.categoryDownArrow.setVisibility(View.VISIBLE); }
        else activity.categoryDownArrow.setVisibility(View.INVISIBLE);
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {}
}
