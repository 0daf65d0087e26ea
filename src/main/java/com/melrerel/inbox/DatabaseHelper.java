/*
 * Owns the SQLite file "melrerel_inbox.db" through OrmLite, with a single table mapped from
 * Message. The table is created when the database is first made, and dropped and recreated on a
 * version change, which discards stored messages. A Dao for it is built once and cached.
 */
package com.melrerel.inbox;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.melrerel.utils.Utils;

import java.sql.SQLException;

public class DatabaseHelper  extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME ="melrerel_inbox.db";
	private static final int DATABASE_VERSION =1;
	private Dao<Message, Long> messageDao = null; 

	
	public DatabaseHelper (Context context){
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		
	}
	
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
	    try {
	    	TableUtils.createTable(connectionSource, Message.class);	    	
	    } catch (SQLException e) {
	      Utils.DebugException(e);
	    }
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
			int newVersion) {
		// onCreate runs again after the dropTable call, so both hooks end on the same creation path.
		try {
			// With ignoreErrors set to true, a missing table does not throw, so onCreate still
			// runs.
			TableUtils.dropTable(connectionSource, Message.class, true);
			onCreate(database, connectionSource);
		} catch (SQLException e) {
		      Utils.DebugException(e);
		}
	}
	
	/**
	 * If getDao fails, the error is logged, null is returned and the next call tries again.
	 */
	public Dao<Message, Long> getMessageDao() {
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
