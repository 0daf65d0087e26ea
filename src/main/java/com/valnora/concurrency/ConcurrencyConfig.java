/*
 * Holds the values CPingTask sends with each ping (concurrency code, maximum count, account code)
 * and the callback it calls when the limit is exceeded. The callback may be null, in which case
 * only the global flag is set.
 */
package com.valnora.concurrency;

public class ConcurrencyConfig {
	private String concurrencyCode;
	private int maxCount;
	private String accountCode;
	private ConcurrencyCallback callback;

	public ConcurrencyConfig(String concurrencyCode, int maxCount, String accountCode, ConcurrencyCallback callback) {
		this.concurrencyCode = concurrencyCode;
		this.maxCount = maxCount;
		this.accountCode = accountCode;
		this.callback = callback;
	}
	
	public int getMaxCount() {
		return maxCount;
	}

	public String getConcurrencyCode() {
		return this.concurrencyCode;
	}

	public ConcurrencyCallback getCallback() {
		return this.callback;
	}

	public String getAccountCode() {
		return this.accountCode;
	}

}
