/*
 * Click handler that calls the activity's showPaymentDialog with true and false and adds no logic
 * of its own.
 */
package com.brivira.vod;

/**
 * Opens the payment dialog on click.
 */
class RefreshListener implements android.view.View.OnClickListener {
    final VodActivity owner;
    RefreshListener(VodActivity owner) { this.owner = owner; }

    @Override
    public void onClick(android.view.View v) {
        owner.showPaymentDialog(true, false);
    }
}
