/*
 * Used as a one-shot AsyncTask. execute() runs the connection attempt in doInBackground, and
 * onPostExecute then picks which of the two callback methods to call. The Boolean results of those
 * callbacks are not read.
 */
package com.melrerel.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Tries a TCP connection to host:port off the UI thread, then tells the callback on the UI thread
 * whether it was made.
 */
public class ReachabilityTest extends AsyncTask<Void, Void, Boolean> {

	public interface Callback {
		boolean onReachabilityTestPassed();

		boolean onReachabilityTestFailed();
	}

	/**
	 * The connect timeout in milliseconds, which is ten seconds.
	 */
	private static final int TIMEOUT = 10000;

	private final String host;
	private final int port;
	private final Callback callback;

	public ReachabilityTest(Context context, String host, int port, Callback callback) {
		this.host = host;
		this.port = port;
		this.callback = callback;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// try-with-resources closes the socket on both success and failure, since only the
		// handshake is needed.
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(host, port), TIMEOUT);
			return true;
		} catch (Exception e) {
			Utils.Debug("ReachabilityTest " + host + ":" + port + " failed: " + e.getMessage());
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean reachable) {
		if (reachable) {
			callback.onReachabilityTestPassed();
		} else {
			callback.onReachabilityTestFailed();
		}
	}
}
