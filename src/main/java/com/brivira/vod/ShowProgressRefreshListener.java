package com.brivira.vod;

/**
 * Shows the progress dialog and turns on the loading state.
 */
class ShowProgressRefreshListener implements android.view.View.OnClickListener {
    final VodActivity owner;
    ShowProgressRefreshListener(VodActivity owner) { this.owner = owner; }

    @Override
    public void onClick(android.view.View v) {
        // Only shows progress; nothing here hides it again or starts any work.
        owner.progressDialog.show();
        owner.setLoadingVisible(true);
    }
}
