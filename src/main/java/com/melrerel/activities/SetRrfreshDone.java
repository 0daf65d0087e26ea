/*
 * Waits 1.5 s off the main thread, then on the main thread refreshes the Inbox's list rows and
 * ends its pull-to-refresh animation.
 */
package com.melrerel.activities;

import android.os.AsyncTask;

class SetRrfreshDone extends AsyncTask<Void, Void, Void> {
	final Inbox inbox;

	SetRrfreshDone(Inbox inbox) {
		this.inbox = inbox;
	}

	@Override
	protected Void doInBackground(Void... payload) {
		try {
			// An interrupt only cuts the wait short; onPostExecute still runs.
			Thread.sleep(1500);
		} catch (InterruptedException e) {
			// nothing to do here
		}
		return null;    
	}

	@Override
	protected void onPostExecute(Void result) {
		inbox.mAdapter.notifyDataSetChanged();
		inbox.mPullRefreshListView.onRefreshComplete();
	}

}
