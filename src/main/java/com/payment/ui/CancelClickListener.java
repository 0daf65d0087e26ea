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
		// Passes reportTask together with a fresh ResetPinCodeTask.
		host.completeAuthenticate(host.reportTask, new ResetPinCodeTask(host));
		
		
	}

}
