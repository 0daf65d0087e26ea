package com.brivira.vod;

/**
 * Hides the catalog, shows progress, marks a reload as pending and runs
 * SubscribeTask.
 */
class ReloadTaskListener implements android.view.View.OnClickListener {
    final VodActivity owner;
    ReloadTaskListener(VodActivity owner) { this.owner = owner; }

    @Override
    public void onClick(android.view.View v) {
        owner.hideCatalog();
        owner.progressDialog.show();
        // Set before the task starts, so the task can see that a reload was requested.
        owner.reloadPending = true;
        owner.executeTask(new SubscribeTask(owner));
    }
}
