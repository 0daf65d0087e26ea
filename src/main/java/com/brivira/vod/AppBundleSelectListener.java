package com.brivira.vod;

/**
 * Positive-button: commit the bundle the user picked and pass it on with
 * function code 3; logs an index error when the selection is out of range.
 */
class AppBundleSelectListener implements android.content.DialogInterface.OnClickListener {
    final VodActivity owner;
    AppBundleSelectListener(VodActivity owner) { this.owner = owner; }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        // savedChoice is shared with other dialogs, so it is range-checked here; with 3 bundles
        // only 0, 1 and 2 pass.
        if ((owner.savedChoice >= 0) && (owner.savedChoice <= owner.bundleList.size() - 1)) {
            owner.selectedBundleDuration = owner.bundleList.get(owner.savedChoice).duration;
            owner.purchaseLabel = owner.bundleList.get(owner.savedChoice).title + " " + owner.bundleList.get(owner.savedChoice).subtitle;
            // Function code 3 carries the picked bundle's image URL and quality.
            owner.startPurchase(owner.bundleList.get(owner.savedChoice).imageUrl, owner.bundleList.get(owner.savedChoice).quality, 3);
        } else {
            owner.logIndexError("A_AppBundles - onClick - iTemp = ", owner.savedChoice, "0," + (owner.bundleList.size() - 1));
        }
    }
}
