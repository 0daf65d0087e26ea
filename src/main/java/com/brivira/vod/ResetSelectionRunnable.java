package com.brivira.vod;

/**
 * Reset selection to start of Vod List
 * 
 */
class ResetSelectionRunnable implements Runnable {
    final VodActivity owner;
    ResetSelectionRunnable(VodActivity owner) { this.owner = owner; }

    @Override
    public void run() {
        // Index 0 is the first grid item.
        owner.catalogGrid.setSelection(0);
    }
}
