/*
 * Fills each inbox row by taking only the _id from the loader's cursor, loading the full Message
 * through the DAO and styling the row as read or unread. newView inflates a row and caches its
 * views in an InboxCursorAdapterViewHolder tag, and bindView fills that cached row. Rows are
 * disabled while the owning Inbox's list is refreshing.
 */
package com.melrerel.activities;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrerel.MelrerelManager;
import com.melrerel.inbox.Message;
import com.melrerel.utils.Utils;

import java.util.Date;
import java.util.TimeZone;

public final class InboxCursorAdapter extends CursorAdapter {
	/**
	 * Used for the list's refresh state and for resources when coloring rows.
	 */
	final Inbox inbox;
        
    private Context mContext;
    
    @Override
    public boolean isEnabled(int position) { 
        // Every row becomes non-clickable while a pull-to-refresh is in progress.
        return !inbox.mPullRefreshListView.isRefreshing();
    }
	
	public InboxCursorAdapter(Inbox inboxActivity,Context context, Cursor c, int flags) {
		super(context, c, flags);
		this.inbox = inboxActivity;
		mContext = context;
	}
    
    public InboxCursorAdapter(Inbox inboxActivity,Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
		this.inbox = inboxActivity;
		mContext = context;
	}
    
    @Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		int inbox_list_item_view = MelrerelManager.getInboxListItemView();
		// Inflates with attachToRoot set to false, because the list attaches the row view itself.
		View view = inflater.inflate(inbox_list_item_view, parent, false);
		InboxCursorAdapterViewHolder viewHolder = new InboxCursorAdapterViewHolder(this);
		viewHolder.messageDate = (TextView) view.findViewById(MelrerelManager.getResourceId("inbox_message_date"));
		viewHolder.messageTitle = (TextView) view.findViewById(MelrerelManager.getResourceId("inbox_message_title"));
		viewHolder.messageDescription = (TextView) view.findViewById(MelrerelManager.getResourceId("inbox_message_description"));
		viewHolder.messageLayout = (RelativeLayout) view.findViewById(MelrerelManager.getResourceId("inbox_message_layout"));
		viewHolder.deleteButton = (Button) view.findViewById(MelrerelManager.getResourceId("delete_button"));
		// The tag is the holder that bindView reads back, so every row reused by the list skips
		// the findViewById lookups.
		view.setTag(viewHolder);
		return view;
	}
    
    
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		InboxCursorAdapterViewHolder viewHolder = (InboxCursorAdapterViewHolder) view
				.getTag();
		
		// Only _id is read from the cursor; the title, description, date and read state all come
		// from the DAO query below.
		long id = cursor.getLong(cursor.getColumnIndex("_id"));
		
		// Any failure while filling the row is logged and clears the row's texts.
		try {			
			// Runs one DAO query for each row that is bound.
			Message message = MelrerelManager.getHelper().getMessageDao().queryForId(id);
			
			String dateText = getDateText(message.getPostDate());		
			viewHolder.messageDate.setText(dateText);
			viewHolder.messageTitle.setText(message.getTitle());
			viewHolder.messageDescription.setText(message.getDescription());
			Utils.Debug("["+id+"] - viewHolder.messageDate = "+viewHolder.messageDate.getText()+", viewHolder.messageTitle = "+viewHolder.messageTitle.getText());
			// Read messages get the read colors, a normal typeface and the read background. Unread
			// messages get the unread color, bold title and description, and the unread
			// background.
			if (message.isRead()) {
				viewHolder.messageTitle
						.setTextColor(inbox.getResources()
								.getColor(MelrerelManager.getResourceId("inbox_message_read_color")));
				 viewHolder.messageTitle.setTypeface(null, Typeface.NORMAL); 
				 viewHolder.messageDescription
						.setTextColor(inbox.getResources()
								.getColor(MelrerelManager.getResourceId("inbox_message_content_read_color")));
				 viewHolder.messageDescription.setTypeface(null, Typeface.NORMAL); 
				 viewHolder.messageDate
					.setTextColor(inbox.getResources()
							.getColor(MelrerelManager.getResourceId("inbox_message_unread_color")));
				 viewHolder.messageLayout.setBackgroundResource(MelrerelManager.getResourceId("inbox_message_read_backgound_color"));
				
			} else {
				viewHolder.messageTitle
						.setTextColor(inbox.getResources()
								.getColor(MelrerelManager.getResourceId("inbox_message_unread_color")));
				 viewHolder.messageTitle.setTypeface(null, Typeface.BOLD); 
				 viewHolder.messageDescription
					.setTextColor(inbox.getResources()
							.getColor(MelrerelManager.getResourceId("inbox_message_unread_color")));
				 viewHolder.messageDescription.setTypeface(null, Typeface.BOLD); 
				 viewHolder.messageDate
					.setTextColor(inbox.getResources()
							.getColor(MelrerelManager.getResourceId("inbox_message_unread_color")));
				viewHolder.messageLayout.setBackgroundResource(MelrerelManager.getResourceId("inbox_message_unread_backgound_color"));
			}
		} catch (Exception e) {
			Utils.Error("Inbox failure, failed to load message with ID "+id+"Exception : "+e.getMessage());
			viewHolder.messageDate.setText("");
			viewHolder.messageTitle.setText("");
			viewHolder.messageDescription.setText("");
			Utils.DebugException(e);
		}
		
		
	}
	    
	 /**
	  * Shows the time as h:mmaa when the shifted post date falls on the same dd/MM/yy day as now,
	  * and shows dd/MM/yy otherwise.
	  */
	 private String getDateText(Date postDate) {
	    	
			Date now = new Date();
			TimeZone tz = TimeZone.getDefault();
			// Example: with a raw offset of +2 h and 1 h DST savings, the post time is shifted by
			// 3 h before formatting while DST is in effect.
			long serverTime = postDate.getTime() + tz.getRawOffset(); // Get time
																	  // in local
																	  // timezone

			// Add the time zone's DST offset to the time when DST is in effect
			if (tz.inDaylightTime(postDate)) {
				serverTime += tz.getDSTSavings(); 
			}

			Date dateServer = new Date(serverTime);

			String nowFormat = android.text.format.DateFormat.format(
					"dd/MM/yy", now).toString();
			String deviceFormat = android.text.format.DateFormat.format(
					"dd/MM/yy", dateServer).toString();

			String timeToShowString = "";

			// Compares whole day strings, so 05/03/24 against 05/03/24 chooses the time format.
			if (nowFormat.compareTo(deviceFormat) == 0) {
				// When the current hour equals the post's hour, the unshifted post time is
				// formatted; otherwise the shifted time is formatted.
				if (now.getHours() == postDate.getHours()) {
					timeToShowString = android.text.format.DateFormat.format(
							"h:mmaa", postDate).toString();
				} else {
					timeToShowString = android.text.format.DateFormat.format(
							"h:mmaa", dateServer).toString();
				}
			} else {
				timeToShowString = android.text.format.DateFormat.format(
						"dd/MM/yy", dateServer).toString();
			}

			return timeToShowString;
		}
    
	/**
	 * Only delegates to CursorAdapter, which calls newView or bindView as needed.
	 */
	@Override   
	public View getView(int position, View convertView, ViewGroup parent) {
	    return super.getView(position, convertView, parent);
	}

}
