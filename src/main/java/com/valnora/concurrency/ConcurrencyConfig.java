package com.valnora.concurrency;

public class ConcurrencyConfig {
	private String concurrencyCode;
	private int maxCount;
	private String accountCode;
	private ConcurrencyCallback callback;
	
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
