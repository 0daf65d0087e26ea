/*
 * Keeps the card brand logo in the dialog in step with the typed card number. After each text
 * change it asks the host to refresh the confirm button, then tests host.cardNumber against prefix
 * patterns and sets the matching image on IV_CC_Logo.
 */
package com.payment.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;

class CardLogoWatcher implements TextWatcher {
	
	final PaymentFlow host;
	
	CardLogoWatcher(PaymentFlow host) {
		
		this.host = host;
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
		// The default logo stays when no pattern matches, for example an empty number, "56…", or a
		// number holding a space. matches() must fit the whole string, and [0-9]* accepts digits
		// only. The test reads host.cardNumber, not s.
		int creditCardLogo = DrawableIds.sp_card_default;
		
		host.updateConfirmButton();
		
		// Pick the card brand logo from the number prefix
		if (host.cardNumber.matches("^5[1-5][0-9]*")) {
			creditCardLogo = DrawableIds.sp_card_mc;
		} else if (host.cardNumber.matches("^4[0-9]*")) {
			creditCardLogo = DrawableIds.sp_card_v;
		} else if (host.cardNumber.matches("^3[47][0-9]*")) {
			creditCardLogo = DrawableIds.sp_card_ae;
		} else if (host.cardNumber.matches("^1604[0-9]*")) {
			creditCardLogo = DrawableIds.sp_card_dev;
		}

		((ImageView) host.dialog.findViewById(ViewIds.IV_CC_Logo)).setImageResource(creditCardLogo);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		
	}

}
