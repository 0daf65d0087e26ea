/*
 * Caches one row's views so that bindView skips repeated lookups; created in newView and kept as
 * the row's tag.
 */
package com.melrerel.activities;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class InboxCursorAdapterViewHolder {
		final InboxCursorAdapter adapter;
		public InboxCursorAdapterViewHolder(InboxCursorAdapter inboxCursorAdapter) {
			this.adapter = inboxCursorAdapter;
		}

        TextView messageDate;
        TextView messageTitle;
        TextView messageDescription;
        RelativeLayout messageLayout;
        Button deleteButton;     
}
