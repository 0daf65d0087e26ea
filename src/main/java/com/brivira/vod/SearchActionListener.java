/*
 * Runs a search from the search field on an IME search, next or done action, or on an Enter key
 * press.
 */
package com.brivira.vod;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchActionListener implements TextView.OnEditorActionListener {
    final VodActivity owner;
    SearchActionListener(VodActivity owner) { this.owner = owner; }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The event is null for plain IME actions, so it is checked before it is read.
        if ((actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_DONE)
                || (event!=null && event.getAction()==KeyEvent.ACTION_DOWN && event.getKeyCode()==KeyEvent.KEYCODE_ENTER)) {
            owner.searchQuery = owner.searchField.getText().toString();
            // An empty query still consumes the action but starts no search.
            if (owner.searchQuery.length() > 0) {
                // State is saved only when not already in search mode (-3). A second search keeps
                // the values from before the first one, which ChildClickListener restores.
                if (owner.currentSourceType != -3) {
                    owner.savedSourceType = owner.currentSourceType;
                    owner.savedSourceId = owner.currentSourceId;
                    owner.savedSelectedGroup = owner.categoryAdapter.selectedGroup;
                    owner.savedSelectedChild = owner.categoryAdapter.selectedChild;
                    owner.categoryAdapter.setSelectedGroup(-3);
                    owner.categoryAdapter.setSelectedChild(-3);
                    owner.currentSourceType = -3;
                }
                owner.progressDialog.show();
                owner.executeTaskWithStrings(new SearchVodsTask(owner), new String[] {owner.searchQuery});
            }
            return true;
        }
        return false;
    }

}
