package com.melrerel.asyncs.optout;

public class OptOutInvocationClass
{
	/**
	 * The name is passed to Melrerel.OptOut and echoed back to the delegate with the result.
	 */
	public static void pushOptOut(OptOutCallback delegate,boolean on)
    {
    	new OptOut("pushToken", on, delegate);
    }

	
	public static void inboxOptOut(OptOutCallback delegate,boolean on)
    {
    	new OptOut("inbox", on, delegate);
    }
}
