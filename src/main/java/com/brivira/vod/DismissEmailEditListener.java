/*
 * Dismisses accountDialog, then calls showEmailEdit, so the account dialog is closed before the
 * email edit is shown.
 */
package com.brivira.vod;

import android.view.View;

class DismissEmailEditListener implements View.OnClickListener {
    final VodActivity activity;
    DismissEmailEditListener(VodActivity activity) {
      this.activity = activity;
    }
	
    @Override
    public void onClick(View view) {
       activity.accountDialog.dismiss();
       activity.showEmailEdit();
    }
}
