package com.payment.ui;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final PaymentFlow host;
	
	CancelClickListener(PaymentFlow host) {
		this.host = host;
	}
	
	@Override
	public void onClick(View v) {
		
		// Has trial is now false
		host.hasTrial = false;
		
		// Dismiss the dialog
		host.dialog.dismiss();
		
		// Send [ResetPinCodeTask]
		host.showProgress();
		// Passes receiptTask together with a fresh ResetPinCodeTask.
		host.switchTask(host.receiptTask, host.receiptTask = new ResetPinCodeTask(host));
		
		
	}

}
