/*
 * Dismisses accountDialog, then calls showVoucherInput, so the account dialog is closed before
 * voucher entry is shown.
 */
package com.brivira.vod;

import android.view.View;

class DismissVoucherListener implements View.OnClickListener {
    final VodActivity activity;
    DismissVoucherListener(VodActivity activity) {
      this.activity = activity;
    }
	
    @Override
    public void onClick(View view) {
        activity.accountDialog.dismiss();
        activity.showVoucherInput();
    }
}
