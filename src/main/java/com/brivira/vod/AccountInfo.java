package com.brivira.vod;

/**
 * The signed-in account: NextStepTask fills it from the login answer and UserPurchaseDataTask
 * keeps credits and the subscription current. customerId 0 means not logged in yet.
 */
class AccountInfo {
	final VodActivity owner;
	int customerId;
	int credits;
	boolean result;
	boolean loggedIn;
	boolean master;
	boolean subscribed;
	boolean cancelled;
	boolean tuAccount;
	boolean adFree;
	boolean skipsType2;
	String email;
	String subscriptionEndDate;
	String version;
	String upgradeUrl;

	AccountInfo(VodActivity owner) {
		this.owner = owner;
	}

	/**
	 * The purchase-data summary for the log; full adds the identity fields.
	 */
	String toLogString(boolean full) {
		String report = "bResult = " + result + ", iCredits = " + credits + ", bActive = " + subscribed + ", bMaster = " + master + ", sExpiration = " + subscriptionEndDate;
		if (full) report = report + ", iCustomerId = " + customerId + ", strEmail = " + email;
		return report;
	}
}
