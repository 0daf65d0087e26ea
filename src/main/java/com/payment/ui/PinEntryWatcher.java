/*
 * Advances PIN entry one box at a time. After each text change it hands the text to the host,
 * bumps the shared host.pinIndex and moves focus to the next box; the fourth entry dismisses the
 * dialog and starts an OpenTransactionTask.
 */
package com.payment.ui;

import android.text.Editable;
import android.text.TextWatcher;

class PinEntryWatcher implements TextWatcher {
	
	final PaymentFlow host;
	
	PinEntryWatcher(final PaymentFlow host) {
		this.host = host;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable s) {

		// Add the entered digit
		host.onPinDigitEntered(s.toString());
		
		// Move focus
		host.pinIndex++;
		// pinIndex is raised before the switch, so from 0 the first entry gives 1 and focuses box
		// 2. Values above 4 match no case and do nothing.
		switch (host.pinIndex) {
		case 1:
			host.pinBox2.requestFocus();
			break;
		case 2:
			host.pinBox3.requestFocus();
			break;
		case 3:
			host.pinBox4.requestFocus();
			break;
		case 4:
			host.showProgress();
			host.dialog.dismiss();
			host.switchTask(host.chargeTask, host.chargeTask = new OpenTransactionTask(host));
			break;
			
		}
	}

}
