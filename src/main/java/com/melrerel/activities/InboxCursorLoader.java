/*
 * Loads, off the main thread, a cursor over all messages whose deleted flag is not true, newest
 * post_date first, using the ORMLite query builder compiled into a raw Android cursor. After the
 * cursor is built, the row count is broadcast as MELREREL_INBOX_STATUS, which the Inbox uses to
 * show or hide its empty view. It returns null if the query cannot be built or compiled.
 */
package com.melrerel.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.j256.ormlite.android.AndroidCompiledStatement;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.StatementBuilder;
import com.melrerel.inbox.Message;
import com.melrerel.MelrerelManager;
import com.melrerel.inbox.DatabaseHelper;
import com.melrerel.inbox.SimpleCursorLoader;
import com.melrerel.utils.Utils;

import java.sql.SQLException;
import java.util.Date;

public final class InboxCursorLoader extends SimpleCursorLoader {

	private DatabaseHelper mHelper;

	public InboxCursorLoader(Context context, DatabaseHelper helper) {
		super(context);
		this.mHelper = helper;
	}

	@Override
	public Cursor loadInBackground() {
		QueryBuilder<Message, Long> qb = mHelper.getMessageDao().queryBuilder();
		SharedPreferences sharedPrefs = MelrerelManager.getSharedPreferences();
		// Defaults to 0 when no difference is stored, and then the device time is used unchanged.
		long server_device_timediff = sharedPrefs.getLong(
				"SERVER_DEVICE_TIME_DIFF", 0);
		Date date = new Date();
		Date toBeUsedDate = date;
		if (server_device_timediff != 0) {
			toBeUsedDate = new Date(date.getTime() + server_device_timediff);
		}

		Cursor cursor = null;
		try {
			qb.where().ne(
					"deleted", true);
			// false makes the order descending, so the newest messages come first.
			qb.orderBy("post_date",
					false);
		} catch (SQLException e) {
			Utils.Debug("Inbox messages query problem - bad SQL query");
			Utils.DebugException(e);
			// cursor is still null here, so the loader delivers null.
			return cursor;
		}
		try {
			// Compiles the SELECT on a read-only connection and takes the underlying Android
			// cursor, whose _id column the adapter reads.
			cursor = ((AndroidCompiledStatement) qb.prepare().compile(mHelper.getConnectionSource().getReadOnlyConnection(), StatementBuilder.StatementType.SELECT)).getCursor();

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
