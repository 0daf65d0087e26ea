/*
 * Handles the submit click. It hides the soft keyboard, dismisses the dialog, shows progress, and
 * replaces host.sendPinTask with a new CommitTransactionTask.
 */
package com.payment.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SubmitClickListener implements View.OnClickListener {
	
	final PaymentFlow host;
	
	SubmitClickListener (final PaymentFlow host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		
		InputMethodManager imm = (InputMethodManager)host.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(host.dialog.findViewById(ViewIds.TV_Action).getWindowToken(), 0);
		
		// Dismiss the dialog
		host.dialog.dismiss();
		
		host.showProgress();
		// Java evaluates arguments left to right, so switchTask receives the previous sendPinTask
		// first; the fresh task is stored in the field and passed second.
		host.switchTask(host.sendPinTask, host.sendPinTask = new CommitTransactionTask(host));
		
	}

}
