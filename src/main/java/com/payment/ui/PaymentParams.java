package com.payment.ui;

/**
 * The product that the billing server describes in its GetProductInfo answer, one field per key
 * of the GetProductInfo_Response array.
 */
class PaymentParams {

	final PaymentFlow owner;
	String logoUrl;
	String actionText;
	String currencySymbol;
	String amount;
	String responseText4;
	String responseText5;
	String responseText6;
	String responseText7;
	String responseText8;
	int paymentType;
	int period;
	int responseNumber11;
	int trialDays;

	PaymentParams(PaymentFlow owner) {
		this.owner = owner;
	}

	/**
	 * "name = value" per field, one per line when multiLine, else separated by owner.separator.
	 */
	String toLogString(boolean multiLine) {
		String separator = multiLine ? "\n" : owner.separator;
		return "strLogoUrl = " + logoUrl + separator +
			   "strActionText = " + actionText + separator +
			   "strCurrencySymbol = " + currencySymbol + separator +
			   "strAmount = " + amount + separator +
			   "strProductName = " + responseText4 + separator +
			   "strCurrency = " + responseText5 + separator +
			   "strDescription = " + responseText6 + separator +
			   "strMerchant = " + responseText7 + separator +
			   "strTerms = " + responseText8 + separator +
			   "iPaymentType = " + paymentType + separator +
			   "iPeriod = " + period + separator +
			   "iProductId = " + responseNumber11 + separator +
			   "iTrialDays = " + trialDays;
	}
}
