package com.brivira.library;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;

/**
 * Reads the state of one DownloadManager download.
 */
public class DownloadHelper {

	/** The download's DownloadManager.STATUS_* value, or 0 when the download is not known. */
	public static int getDownloadStatus(Context context, long downloadId) {
		Cursor cursor = query(context, downloadId);
		if (cursor == null) return 0;
		try {
			return cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) : 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * The share of the download's bytes that have arrived, 0 to 100; 0 while the size is not known
	 * yet, and -1 when the download is not known.
	 */
	public static int getDownloadProgress(Context context, long downloadId) {
		Cursor cursor = query(context, downloadId);
		if (cursor == null) return -1;
		try {
			if (!cursor.moveToFirst()) return -1;
			long soFar = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
			long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
			return total > 0 ? (int) (soFar * 100 / total) : 0;
		} finally {
			cursor.close();
		}
	}

	private static Cursor query(Context context, long downloadId) {
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		return manager == null ? null : manager.query(new DownloadManager.Query().setFilterById(downloadId));
	}
}
