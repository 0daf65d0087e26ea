/*
 * Click handler that passes each click on to the owning activity's castConnect method and does
 * nothing else.
 */
package com.brivira.vod;

/**
 * Calls connectCast on click.
 */
class ShowPanelListener implements android.view.View.OnClickListener {
    final VodActivity owner;
    ShowPanelListener(VodActivity owner) { this.owner = owner; }

    @Override
    public void onClick(android.view.View v) {
        owner.castConnect();
    }
}
