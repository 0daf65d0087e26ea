/*
 * Click handler that keeps the activity passed at construction and sends each click on its view to
 * that activity's showDirectPlayChooser, with no logic of its own.
 */
package com.brivira.vod;

/**
 * Calls showDirectPlayChooser on click.
 */
class AcButtonListener implements android.view.View.OnClickListener {
    final VodActivity owner;
    AcButtonListener(VodActivity owner) { this.owner = owner; }

    @Override
    public void onClick(android.view.View v) {
        owner.showDirectPlayChooser();
    }
}
