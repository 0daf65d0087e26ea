package com.melrerel.inbox;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.a.a.a.a.b;
import com.a.a.b.j;
import com.a.a.h.d;
import com.a.a.i.e;
import com.melrerel.utils.Utils;

import java.sql.SQLException;

public class DatabaseHelper  extends b {

	private static final String DATABASE_NAME ="melrerel_inbox.db";
	private static final int DATABASE_VERSION =1;
	private j<Message, Long> messageDao = null; 

	
	public DatabaseHelper (Context context){
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		
	}
	
	@Override
	public void onCreate(SQLiteDatabase database, d connectionSource) {
	    try {
	    	e.a(connectionSource, Message.class);	    	
	    } catch (SQLException e) {
	      Utils.DebugException(e);
	    }
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, d connectionSource, int oldVersion,
			int newVersion) {
		// onCreate runs again after the e.a call, so both hooks end on the same creation path.
		try {
			e.a(connectionSource, Message.class, true);
			onCreate(database, connectionSource);
		} catch (SQLException e) {
		      Utils.DebugException(e);
		}
	}
	
	/**
	 * Created on first call and cached. If getDao throws, null is returned and the next call tries
	 * again.
	 */
	public j<Message, Long> getMessageDao() {
	    if (null == messageDao) {
		    try {
				messageDao = getDao(Message.class);
			} catch (SQLException e) {
				Utils.DebugException(e);
			}
	    }
	    return messageDao;
	  }

}
