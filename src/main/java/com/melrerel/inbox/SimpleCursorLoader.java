/*
 * Loads a cursor off the UI thread and looks after its lifetime. deliverResult swaps in each new
 * cursor and closes the one it replaces, onStartLoading hands back the cached cursor and reloads
 * when content changed, and cancel and reset close cursors that no one will receive.
 */
package com.melrerel.inbox;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

/**
 * A loader of a cursor that a subclass queries in loadInBackground; it keeps the last cursor and
 * closes the one it replaces.
 */
public abstract class SimpleCursorLoader extends AsyncTaskLoader<Cursor> {

	private Cursor mCursor;

	public SimpleCursorLoader(Context context) {
		super(context);
	}

	@Override
	public void deliverResult(Cursor cursor) {
		// After a reset no client will read the result, so the new cursor is closed here instead
		// of being leaked.
		if (isReset()) {
			if (cursor != null) {
				cursor.close();
			}
			return;
		}
		Cursor old = mCursor;
		mCursor = cursor;
		if (isStarted()) {
			super.deliverResult(cursor);
		}
		// The old cursor is closed only after the new one is delivered, so a client is never left
		// holding a closed cursor. The identity check keeps a cursor open when it is delivered
		// again.
		if (old != null && old != cursor && !old.isClosed()) {
			old.close();
		}
	}

	@Override
	protected void onStartLoading() {
		if (mCursor != null) {
			deliverResult(mCursor);
		}
		if (takeContentChanged() || mCursor == null) {
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

	@Override
	public void onCanceled(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	@Override
	protected void onReset() {
		super.onReset();
		onStopLoading();
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		mCursor = null;
	}
}
