/*
 * Shows the list selector on the season list only while it has focus, and a transparent selector
 * otherwise, so the highlight follows D-pad focus.
 */
package com.brivira.vod;

import android.view.View;
import android.widget.AbsListView;

class AbsListFocusListener implements View.OnFocusChangeListener {
    final VodActivity owner;
    AbsListFocusListener(VodActivity owner) { this.owner = owner; }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            ((AbsListView)owner.seasonList).setSelector(DrawableIds.v_selector_list);
        } else {
            ((AbsListView)owner.seasonList).setSelector(android.R.color.transparent);
        }
    }

}
