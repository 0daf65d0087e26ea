/*
 * Maps one inbox message to a row of the "message" table, with the column names kept as constants
 * for the annotations. FromJson and FromJson_V3 read two different JSON layouts into a new
 * instance. Each parses every value before constructing the object and returns null on a missing
 * required key, a wrong type or an unparseable date. Neither factory sets read, sound or bandge,
 * so these start as false, null and 0. Update stores these objects by id through the Dao.
 */
package com.melrerel.inbox;

import android.annotation.SuppressLint;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.melrerel.utils.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint's SimpleDateFormat check flags formats built without an explicit locale; the formats below
 * use the default locale and time zone.
 */
@SuppressLint("SimpleDateFormat")
@DatabaseTable(tableName = "message")
public class Message {

	public static final String ID_COLUME = "_id";
	public static final String GROUP_ID_COLUME = "group_id";
	public static final String APP_ID_COLUME = "app_id";
	public static final String READ_COLUME = "read";
	public static final String DELETED_COLUME = "deleted";
	public static final String SOUND_COLUME = "sound";
	/**
	 * This constant maps to a column named "bandge", matching the field name.
	 */
	public static final String BADGE_COLUME = "bandge";
	public static final String LINK_COLUME = "link";
	public static final String POST_DATE_COLUME = "post_date";
	public static final String UPDATE_DATE_COLUME = "update_date";
	public static final String EXPIRATION_DATE_COLUME = "expiration";
	public static final String DESCRIPTION_COLUME = "description";
	public static final String TITLE_COLUME = "title";
	public static final String MESSAGETYPE_COLUME = "message_type";
	
	
	 /**
	  * id = true makes the server-supplied message id the primary key, so the Dao's idExists,
	  * queryForId and update calls in Update find rows by that id; nothing here generates ids.
	  */
	 @DatabaseField(columnName = ID_COLUME, id = true)
	    private long   id;
	 
	 @DatabaseField(columnName = GROUP_ID_COLUME)
	    private long   groupId;
	 
	 @DatabaseField(columnName = APP_ID_COLUME)
	    private long   appId;
	 
	 @DatabaseField(columnName = SOUND_COLUME)
	    private String sound;
	 
	 /**
	  * Only the setter changes this, so JSON-built objects carry false.
	  */
	 @DatabaseField(columnName = READ_COLUME)
	    private boolean read;
	 
	 @DatabaseField(columnName = DELETED_COLUME)
	    private boolean deleted;
	 
	 @DatabaseField(columnName = BADGE_COLUME)
	    private int  bandge;
	 
	 @DatabaseField(columnName = LINK_COLUME)
	    private String  link;
	 
	 @DatabaseField(columnName = TITLE_COLUME)
	    private String  title;
	 
	 @DatabaseField(columnName = DESCRIPTION_COLUME)
	    private String  description;
	 
	 @DatabaseField(columnName = MESSAGETYPE_COLUME)
	    private String  messageType;
	 
	 @DatabaseField(columnName = POST_DATE_COLUME)
	    private Date postDate;
	 
	 @DatabaseField(columnName = UPDATE_DATE_COLUME)
	    private Date updateDate;
	 
	 @DatabaseField(columnName = EXPIRATION_DATE_COLUME)
	    private Date expirationDate; 
	 
	 
	
	 /**
	  * Package-private no-arg constructor that OrmLite calls when it builds objects from rows; the
	  * factories use it too.
	  */
	 Message() {
	        // no-arg constructor for the database mapper
	    }
	 
	 /**
	  * MessageID, MessageGroupID, AppID, type, MessageLink, MessageHeader and MessageDescription
	  * are required, because JSONObject's getters throw JSONException when a key is absent; the
	  * three dates and Deleted are optional.
	  */
	 public static Message FromJson(JSONObject res)
	 {
		 Message msg = null;
		 // Built per call, so concurrent calls share no SimpleDateFormat instance, which is not
		 // thread-safe; the pattern has no zone field, and parse(String) ignores characters after
		 // the seconds, such as a fraction or a zone suffix.
		 DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		 String dateInString = null;
		   
	        try 
	        {
	            long id = res.getLong("MessageID");
	            long groupId = res.getLong("MessageGroupID");
	            long appId = res.getLong("AppID");
	            String messageType = res.getString("type");
	            String link = res.getString("MessageLink");
	            String title = res.getString("MessageHeader");
	            String description = res.getString("MessageDescription");
	            
	            Date postDate = null;
	            if(res.has("MessagePostDate"))
	            {
	            	dateInString = res.getString("MessagePostDate");
		            postDate = dateFormat.parse(dateInString);
	            }
	            else
	            {
	            	// A missing date becomes epoch zero rather than null, so postDate from this
	            	// factory is never null when Update compares it.
	            	postDate = new Date(0); 
	            }
	            
	            Date updateDate = null;
	            if(res.has("MessageUpdateDate"))
	            {
	            	dateInString = res.getString("MessageUpdateDate");
		            updateDate = dateFormat.parse(dateInString);
	            }
	            else
	            {
	            	updateDate = new Date(0);
	            }
	            
	            Date expirationDate = null;
	            if(res.has("Expiration"))
	            {
	            	dateInString = res.getString("Expiration");
	            	expirationDate = dateFormat.parse(dateInString);
	            }
	            else
	            {
	            	expirationDate = new Date(0);
	            }
	            
	            boolean deleted = false;
	            if(res.has("Deleted"))
	            {
	            	// Deleted stays false when the key is absent.
	            	deleted = res.getBoolean("Deleted");
	            }
	            
	           // The object is created only after every value has parsed, so a failure never
	           // returns a partly filled Message.
	           msg = new Message();
	           msg.setId(id);
	           msg.setGroupId(groupId);
	           msg.setAppId(appId);
	           msg.setMessageType(messageType);
	           msg.setLink(link);
	           msg.setTitle(title);
	           msg.setDescription(description);
	           msg.setPostDate(postDate);
	           msg.setUpdateDate(updateDate);
	           msg.setDeleted(deleted);
	          
	           if(expirationDate!=null)
	           {
	        		   msg.setExpirationDate(expirationDate); 
	           }

	           
	        } catch (JSONException je) {
	            	// Both catch blocks only log; msg is still null here, so callers must handle a
	            	// null result.
	            	Utils.Debug("Message FromJson error: JSONException");
	            	Utils.DebugException(je);
	        } catch (ParseException pe) {
	        		Utils.Debug("Message FromJson error: error parsing Date values");
	        		Utils.DebugException(pe);
	        	
	        }
	        
	        return msg;
	 }
	 
	 /**
	     *  @param  res  - JSON object in a Message format parsable by this class
	     *  @return      - newly constructed Message object, or null if parsing failed
	     */
	    
	    public static Message FromJson_V3(JSONObject res)
	 	 {
	 		 Message msg = null;
	 		 DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	 		 String dateInString = null;
	 		   
	 	        try 
	 	        {
	 	        	
	 	        	  // This layout requires id, link, title, desc and postDate; unlike FromJson,
	 	        	  // a missing postDate is an error rather than epoch zero, and groupId, appId,
	 	        	  // messageType and updateDate are never set.
	 	        	  long id = res.getLong("id");
	 	  	            String link = res.getString("link");
	 	  	            String title = res.getString("title");
	 	  	            String description = res.getString("desc");
	 	  	            
	 	  	            Date postDate = null;
	 	  	           
	 		            dateInString = res.getString("postDate");
	 			            postDate = dateFormat.parse(dateInString);
	 			       
	 	  	            		 	  	            
	 	  	            Date expirationDate = null;
	 	  	            if(res.has("Expiration"))
	 	  	            {
	 	  	            	dateInString = res.getString("Expiration");
	 	  	            	expirationDate = dateFormat.parse(dateInString);
	 	  	            }
	 	  	            else
	 	  	            {
	 	  	            	// A missing Expiration becomes epoch zero, as in FromJson.
	 	  	            	expirationDate = new Date(0);
	 	  	            }
	 		            
	 	  	            boolean deleted = false;
	 	  	            if(res.has("Deleted"))
	 	  	            {
	 	  	            	deleted = res.getBoolean("Deleted");
	 	  	            }
	 		            
	 	  	          msg = new Message();
	 	  	          
	  		           msg.setId(id);
	  		           msg.setLink(link);
	  		           msg.setTitle(title);
	  		           msg.setDescription(description);
	  		           msg.setPostDate(postDate);
	  		           msg.setDeleted(deleted);
	 		          
	 		           if(expirationDate!=null)
	 		           {
	 		        		   msg.setExpirationDate(expirationDate); 
	 		           }  		           	 			      
	 	           
	 	        } catch (JSONException je) {
	 	            	Utils.Debug("Message FromJson error: JSONException");
	 	            	Utils.DebugException(je);
	 	        } catch (ParseException pe) {
	 	        		Utils.Debug("Message FromJson error: error parsing Date values");
	 	        		Utils.DebugException(pe);
	 	        	
	 	        }
	 	        
	 	        // Null when any required key was missing or a date failed to parse.
	 	        return msg;
	 }




	public long getId() {
		return id;
	}




	public void setId(long id) {
		this.id = id;
	}




	public long getGroupId() {
		return groupId;
	}




	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}




	public long getAppId() {
		return appId;
	}




	public void setAppId(long appId) {
		this.appId = appId;
	}




	/**
	 * Update reads this from the stored row to decide whether a refreshed copy may overwrite it.
	 */
	public boolean isRead() {
		return read;
	}




	public void setRead(boolean read) {
		this.read = read;
	}




	public boolean isDeleted() {
		return deleted;
	}




	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}




	public String getSound() {
		return sound;
	}




	public void setSound(String sound) {
		this.sound = sound;
	}




	/**
	 * Stored in the "bandge" column; 0 unless set, since no factory fills it.
	 */
	public int getBandge() {
		return bandge;
	}




	public void setBandge(int bandge) {
		this.bandge = bandge;
	}




	public String getLink() {
		return link;
	}




	public void setLink(String link) {
		this.link = link;
	}




	/**
	 * Non-null for objects from either factory: FromJson substitutes epoch zero and FromJson_V3
	 * requires the key.
	 */
	public Date getPostDate() {
		return postDate;
	}




	public void setPostDate(Date postDate) {
		this.postDate = postDate;
	}




	/**
	 * Null for objects built by FromJson_V3.
	 */
	public Date getUpdateDate() {
		return updateDate;
	}




	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}




	/**
	 * Epoch zero, not null, when the JSON had no Expiration.
	 */
	public Date getExpirationDate() {
		return expirationDate;
	}




	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}




	public String getTitle() {
		return title;
	}




	public void setTitle(String title) {
		this.title = title;
	}




	public String getDescription() {
		return description;
	}




	public void setDescription(String description) {
		this.description = description;
	}




	public String getMessageType() {
		return messageType;
	}




	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

}
