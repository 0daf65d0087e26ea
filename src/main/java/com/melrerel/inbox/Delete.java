package com.melrerel.inbox;

import android.os.AsyncTask;

import com.melrerel.Melrerel;

/**
 * Deletes the inbox message with the given _id off the UI thread, as Melrerel.deleteMessage does.
 */
public class Delete extends AsyncTask<Integer, Void, Void> {

	@Override
	protected Void doInBackground(Integer... ids) {
		Melrerel.deleteMessage(ids[0]);
		return null;
	}
}
