package com.brivira.vod;

/**
 * Dismiss the account dialog and continue according to subscribeState and
 * isEpisode.
 */
class DialogDismissListener implements android.view.View.OnClickListener {
    final VodActivity owner;
    DialogDismissListener(VodActivity owner) { this.owner = owner; }

    @Override
    public void onClick(android.view.View v) {
        owner.accountDialog.dismiss();
        // Any subscribeState other than 1 goes back to the account screen. With 1, episodes show
        // the series and everything else shows the title's details.
        if (owner.subscribeState != 1) {
            owner.showAccount();
        } else {
            if (!owner.isEpisode) {
                owner.showVodDetails(true);
            } else {
                owner.showSeries();
            }
        }
    }
}
