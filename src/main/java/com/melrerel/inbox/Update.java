/*
 * Runs in an AsyncTask. doInBackground fetches messages newer than the given id through
 * MelrerelManager's client, inserts or updates each one in the inbox table, broadcasts the count
 * and advances the "latestMessageID" preference to the largest fetched id. The Integer result is
 * -1 when the inbox preference is off and otherwise the fetched count. onPostExecute logs it and,
 * unless it is -1, calls the Setup observer's onMessagesUpdateCompleted.
 */
package com.melrerel.inbox;

import android.content.Intent;
import android.os.AsyncTask;

import com.melrerel.MelrerelManager;
import com.melrerel.asyncs.Setup;
import com.melrerel.exceptions.MelrerelClientException;
import com.melrerel.utils.Utils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;

/**
 * this class stores new messages from the server in the local database. after completion the
 * observer is informed and a broadcast is sent. 
 */
public class Update extends AsyncTask<String, Void, Integer> {

	@Override
	protected Integer doInBackground(String... params) {
		// Needs at least one non-null argument: an empty argument list fails on params[0], and
		// null fails at equalsIgnoreCase.
		return LoadDeviceMessages_V3(params[0]);		
	}

	@Override
	protected void onPostExecute(Integer result) {
		// 0 counts as success here, so the observer is also told after an empty fetch or a failed
		// client call.
		if(result.intValue()==-1)
			Utils.Warn("Inbox is Disabled, Either opted out or not permitted");				
		else
			Utils.Log("Inbox is Enabled, Loading Messages from Server Process Complete : Num of Results = " + result);
		
		if ((Setup.getInstance().getmObserver() != null)&&(result.intValue()!=-1))
			Setup.getInstance().getmObserver().onMessagesUpdateCompleted();
		
		super.onPostExecute(result);
	}

	public Integer LoadDeviceMessages_V3(String startMsgId) {
		
		int numOfResult = 0;

		boolean inboxEnabled = MelrerelManager.getSharedPreferences().getBoolean("inboxEnabled", false);

		if (!inboxEnabled)
		{
			return -1;
		}

		try {
						
			// An empty start id is sent as "0".
			String since = startMsgId.equalsIgnoreCase("") ? "0": startMsgId;			
			HashMap<Long, Message> latestMessageSet = MelrerelManager.getClient().getDeviceMessages_V3(since);
						
			if(latestMessageSet == null)
				Utils.Debug("messages from getDeviceMessages_V3 is null");
			else
				Utils.Debug("messages from getDeviceMessages_V3 is not null");		
			
			
		// A null map and an empty map both take the else branch and return 0, with no broadcast
		// and no preference change.
		if (latestMessageSet != null && latestMessageSet.size() > 0) 
		{
			ArrayList<Long> MessageIDs = new ArrayList<Long>();
				
			numOfResult = latestMessageSet.size();
									
			// Each message has its own try, so an SQLException skips only that message; its id was
			// added to MessageIDs first, so it still counts toward latestMessageID and
			// numberOfMessage.
			for (Message msg : latestMessageSet.values()) 
				{
					try 
					{
						MessageIDs.add(msg.getId());
						
					
						// A stored message that is read is passed to update only when the incoming
						// postDate is later, so an equal or older date leaves it untouched; an
						// unread one always is.
						if(MelrerelManager.getHelper().getMessageDao().idExists(msg.getId()))
						{
								// message exists in sql .
								Utils.Debug("message exists in the SQL server. ID=" + msg.getId());
								
								Message existingMessage = MelrerelManager.getHelper().getMessageDao().queryForId(msg.getId());
								
								if(existingMessage.isRead())
								{	
									Utils.Debug("Message was read = " + msg.getId());
									
									if (existingMessage.getPostDate().compareTo(msg.getPostDate()) < 0) 
									{		
										// update writes every column from msg, whose read flag is
										// false when built by the Message factories, so a replaced
										// read message becomes unread.
										MelrerelManager.getHelper().getMessageDao().update(msg);
										Utils.Debug("Success to update a newer version of existing message in the SQL server. ID=" + msg.getId());
									}
									else
									{
									   Utils.Debug("Will not update a newer version of existing message in the SQL server. ID=" + msg.getId());
									}									
								}
								
								else
								{
									Utils.Debug("Message was not read = " + msg.getId());
									// message is not read , we will update it and keep it as unread 						
									MelrerelManager.getHelper().getMessageDao().update(msg);
									Utils.Debug("Success to update existing message in the SQL server. ID=" + msg.getId());
														
								}
						}
						
						else
						{   //  message doesnt exists in sql , save with no read flag
							Utils.Debug("message doesnt exists in the SQL server. ID=" + msg.getId());
							// New rows are stored with read set to false.
							MelrerelManager.getHelper().getMessageDao().create(msg);
							Utils.Debug("Success to create new message in the SQL server. ID=" + msg.getId());
						}
					}
					
					catch (SQLException e)
					{
						Utils.Debug("Failed to create new message in the SQL server. ID=" + msg.getId() + ",Message : " + e.getMessage());
					}						
					
			}
			
								
			// Broadcast the number of received messages
			Intent inboxUpdate = new Intent("MELREREL_INBOX_UPDATE");
			// The count is the number of fetched messages, including any whose write failed.
			inboxUpdate.putExtra("numberOfMessage", numOfResult);
			MelrerelManager.getContext().sendBroadcast(inboxUpdate);
			
			// Mark FirstTimeExecution = false!
			MelrerelManager.setConfiguration("FirstTimeExecution", false);
			
			//update latest message id 
			Collections.sort(MessageIDs,Collections.reverseOrder());
			

			// Sorted descending, so index 0 holds the maximum, and the list is not empty because
			// the map was not: ids 12, 40 and 7 give 40.
			long last_message_new = MessageIDs.get(0).longValue(); // max value
			
			long latestMessageIDFromPref  = -1;				
			try
			{
				 // The preference holds a string; an unparseable value is treated as -1.
				 latestMessageIDFromPref = Long.valueOf(MelrerelManager.getSharedPreferences().getString("latestMessageID", "0"));
			}
			catch(Exception e)
			{
				latestMessageIDFromPref = -1;
			}		
																										
				
				Utils.Debug("UPDATE() : last_message_new = " + last_message_new);
				Utils.Debug("UPDATE() : latestMessageID = " + latestMessageIDFromPref);
				
				
			// Only a larger id is written, so the stored value never decreases: a stored "35" with
			// fetched maximum 40 becomes "40", and with maximum 30 it stays "35".
			if(last_message_new > latestMessageIDFromPref)
			{
				MelrerelManager.setConfiguration("latestMessageID", ""+last_message_new);
			} 					
		}

		else {
			numOfResult = 0;
			Utils.Debug("No new messages arrived.");
		}

	} catch (JSONException e) {
		// A failure of the fetch itself leaves numOfResult at 0, which is returned after the trace
		// is printed.
		e.printStackTrace();
	} catch(MelrerelClientException e) {
		e.printStackTrace();
	}
	
	return numOfResult;
	
	}

}
