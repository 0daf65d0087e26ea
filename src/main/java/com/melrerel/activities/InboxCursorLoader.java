package com.melrerel.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.a.a.a.a_2;
import com.a.a.g.h;
import com.a.a.g.l;
import com.melrerel.MelrerelManager;
import com.melrerel.inbox.DatabaseHelper;
import com.melrerel.inbox.SimpleCursorLoader;
import com.melrerel.utils.Utils;

import java.sql.SQLException;
import java.util.Date;

/**
 * Loads inbox messages off the main thread and broadcasts their count.
 */
public final class InboxCursorLoader extends SimpleCursorLoader {

	private DatabaseHelper mHelper;

	public InboxCursorLoader(Context context, DatabaseHelper helper) {
		super(context);
		this.mHelper = helper;
	}

	@Override
	public Cursor loadInBackground() {
		h qb = mHelper.getMessageDao().b();
		SharedPreferences sharedPrefs = MelrerelManager.getSharedPreferences();
		long server_device_timediff = sharedPrefs.getLong(
				"SERVER_DEVICE_TIME_DIFF", 0);
		Date date = new Date();
		Date toBeUsedDate = date;
		// A stored difference of 0, or none at all, keeps the device time.
		if (server_device_timediff != 0) {
			toBeUsedDate = new Date(date.getTime() + server_device_timediff);
		}

		Cursor cursor = null;
		try {
			qb.c().b(
					"deleted", true);
			qb.a("post_date",
					false);
		} catch (SQLException e) {
			Utils.Debug("Inbox messages query problem - bad SQL query");
			Utils.DebugException(e);
			// A query-building failure returns null, which onLoadFinished passes to the adapter as
			// no cursor.
			return cursor;
		}
		try {
			cursor = ((a_2) qb.a().a(mHelper.getConnectionSource().a(), l.SELECT)).b();

			// Broadcast the number of messages
			Intent iUpdate = new Intent("MELREREL_INBOX_STATUS");
			iUpdate.putExtra("count", cursor.getCount());
			MelrerelManager.getContext().sendBroadcast(iUpdate);
		} catch (SQLException e) {
			Utils.DebugException(e);
		}
		return cursor;
	}
}
