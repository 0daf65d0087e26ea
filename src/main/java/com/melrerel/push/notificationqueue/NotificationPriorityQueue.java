package com.melrerel.push.notificationqueue;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.melrerel.MelrerelManager;
import com.melrerel.utils.ObjectSerializer;
import com.melrerel.utils.Utils;

import java.io.IOException;
import java.util.Iterator;
import java.util.PriorityQueue;

/**
 * Singleton holding the ids of shown push notifications, smallest id at the head, copied to shared
 * preferences under NOTIFICATION_LIST_KEY so the queue survives a restart.
 */
public class NotificationPriorityQueue {

	/**
	 * Built eagerly when the class loads, so the constructor reads the server display count in
	 * effect at that moment; a later change neither creates nor resizes the queue.
	 */
	private static final NotificationPriorityQueue INSTANCE = new NotificationPriorityQueue();
	private static final String NOTIFICATION_LIST_KEY = "notification_list";
	/**
	 * Stays null when the display count was not positive at construction. Every public method
	 * except removeMessageFromNotificationManager uses it without a null check, so those methods
	 * need the feature enabled.
	 */
	private PriorityQueue<Long> q;
	private int maxSize;
	
	
	private NotificationPriorityQueue(){
		// Only a positive count enables the queue; PriorityQueue rejects an initial capacity below
		// 1, so 0 or -1 must not reach initQueue.
		if(MelrerelManager.getNumOfPushNotificationsToDisplay() > 0){
			Utils.Debug("NotificationPriorityQueue Enabled from server side");
			initQueue(MelrerelManager.getNumOfPushNotificationsToDisplay().intValue());
		}else{
			Utils.Debug("NotificationPriorityQueue Disabled from server side");
		}
	}
	
	/**
	 * Get Singleton Instance of Notification Queue
	 * @return Notification Queue
	 */
	public static NotificationPriorityQueue getInstance(){
		return INSTANCE;
	}
	
	/**
	 * init Notification Queue with maxsize and load from cache
	 * @param maxSizeOfQueue maxsize of queue
	 */
	private void initQueue (int maxSizeOfQueue){
		Utils.Debug("initQueue(" + maxSizeOfQueue +")");
		// The capacity only sizes the backing array and the queue still grows past it. The limit
		// holds only where callers check isNotificationQueueFull.
		q = new PriorityQueue<Long>(maxSizeOfQueue);
		if(q!=null){
			Utils.Debug("initQueue maxSize=("+maxSizeOfQueue +")");
			maxSize = maxSizeOfQueue;
		}
		// Runs after maxSize is set. A cached queue replaces the one just built; if nothing loads,
		// the fresh empty queue remains.
		loadQueueFromCache();

	}
	
	/**
	 * Add notificationID to Queue
	 * @param messageId of the notification
	 * @return true is Added
	 */
	public boolean addNotificationToQueue(Long messageId){
		Utils.Debug("addNotificationToQueue : " + messageId);
		// PriorityQueue accepts duplicates and returns true for any non-null id, so every call
		// saves the cache; a null id throws NullPointerException.
		boolean res = q.add(messageId);
		if (res) {
			//update chache
			serializeQueueToCache();
		}
		return res;
	}
	/**
	 * Remove the specified messageID from Queue and From Notification Manager,Then Re-Order the Queue
	 * @param manager
	 * @param messageId
	 * @return always true
	 */
	public boolean removeMessageFromNotificationManager(NotificationManager manager,long messageId){
		
		// A count of -1 skips all queue bookkeeping, but the notification below is still
		// cancelled.
		if(MelrerelManager.getNumOfPushNotificationsToDisplay() != -1){
			
			if(q != null && q.size() > 0){
			
				//Print MessageId list in Queue for Debug
				int place = 1;
				Iterator<Long> iterator = q.iterator();
				while (iterator.hasNext()) {
					Utils.Debug("(Before Removal) MessageID in Queue : " + iterator.next() + " in place [" + place + "]");
					place++;
				}
				
				// Removes one matching element only; an id added twice keeps one copy.
				if(q.remove(messageId)){
					Utils.Debug("MessageID " + messageId + " was removed from Queue , reordering");
					try{
						// maxSize is positive here because q is non-null only after initQueue ran.
						// If copying throws, q stays the old queue, which already lacks the id.
						PriorityQueue<Long> newQ = new PriorityQueue<Long>(maxSize);
					
						newQ.addAll(q);
					
						//switch priority Queue old for new Queue
						q = newQ;
						Utils.Debug("Success in ReOrdering Queue");
					}
					catch (Exception e){
						Utils.Debug("Error in ReOrdering Queue");
					}
				}else{
					Utils.Debug("MessageID " + messageId + " was not removed from Queue");
				}
				
				//Print MessageId list in Queue for Debug
				int afterPlace = 1;
				Iterator<Long> afterIterator = q.iterator();
				while (afterIterator.hasNext()) {
					Utils.Debug("(After Removal) MessageID in Queue : " + afterIterator.next() + " in place [" + afterPlace + "]");
					afterPlace++;
				}
			}else{
				Utils.Debug("MessageID " + messageId + " was not removed from Queue , Queue Empty/Missing");
			}
			//update chache
			serializeQueueToCache();
			
		}
		
		//Remove from notification Manager
		//if notification Manager is not passed use default notification manager
		if(manager == null)
			manager = (NotificationManager) MelrerelManager.getmContext().getSystemService(Context.NOTIFICATION_SERVICE);
		
		// The cast keeps only the low 32 bits, e.g. 4294967297L becomes 1, so ids must fit in an
		// int to match the notification id.
		int m = (int)messageId;
		manager.cancel(m);
		
		return true;
	}
	
	/**
	 * Removes Bottom (smallest) messageID from NotificationManager and Queue . 
	 * Add all remaining messageIDs to new Queue
	 * Switch old Regular Queue to with newly build Queue
	 * Serialize Regular Queue for future use
	 * @param manager
	 * @return True is work was done 
	 */
	public boolean removeBottomOfQueue(NotificationManager manager){
		
		// PriorityQueue throws IllegalArgumentException for a capacity below 1, so this must only
		// be called on a non-empty queue.
		PriorityQueue<Long> newqueue = new PriorityQueue<Long>(q.size());
		int place = 1;
		// The iterator yields the head (smallest id) first. Later elements come in heap-array
		// order, not sorted, so logged places after 1 are not ranks.
		Iterator<Long> iterator = q.iterator();
		while (iterator.hasNext()) {
			Long messageId = iterator.next();
			Utils.Debug("MessageID in Regular Queue : " + messageId + " in place [" + place + "]");
			if(place > 1){
				Utils.Debug("MessageID is Added to New Queue : " + messageId + " in place [" + (place-1) + "]");
				newqueue.add(messageId);
			}else if (place == 1){
				Utils.Debug("MessageID is Removed from Regular Queue : " + messageId + " in place [" + place + "]");
				if(manager == null)
					manager = (NotificationManager) MelrerelManager.getmContext().getSystemService(Context.NOTIFICATION_SERVICE);
				manager.cancel((int)messageId.longValue());
			}
			place++;
		}
		
		//Print New MessageID Queue
		int newplace = 1;
		Iterator<Long> newiterator = newqueue.iterator();
		while (newiterator.hasNext()) {
			Utils.Debug("MessageID in New Regular Queue : " + newiterator.next() + " in place [" + newplace + "]");
			newplace++;
		}
		// Clearing empties the old object, so a reference taken earlier from getNotificationQueue
		// reads empty instead of holding old ids.
		q.clear();
		q = newqueue;
		
		//Serialize new Queue to SharedPreferences
		serializeQueueToCache();
		
		return true;
	}
	
	/**
	 * check if an notificationID already exist inside the queue
	 * @param messageId of the notification you want to check
	 * @return true is the ID is inside the queue
	 */
	public boolean containsNotification(Long messageId){		
		
		Utils.Debug("containsNotification : " + messageId);
		return q.contains(messageId); 
	}
	
	/**
	 * remove the notification from queue by ID
	 * @param messageId of the notification you want to remove from queue
	 * @return if the deletion was a success
	 */
	public boolean removeNotificationFromQueue(Long messageId){
		Utils.Debug("removeNotificationToQueue : " + messageId);
		// Changes the in-memory queue and the cache; the notification manager is not updated.
		boolean res = q.remove(messageId);
		if (res) {
			//update chache
			serializeQueueToCache();
		}
		return res;
	}
	
	/**
	 * return the current size of the queue
	 * @return size of queue
	 */
	public int notificationQueueSize(){
		return q.size();
	}
	
	/**
	 * returns true if the queue is at limit size
	 * @return Boolean
	 */
	public boolean isNotificationQueueFull(){
		// A queue that grew beyond maxSize, e.g. from a larger cached queue, also reports full.
		return q.size() >= maxSize;
	}
	
	/**
	 * Return Notification Queue
	 * @return PriorityQueue<Long>
	 */
	public PriorityQueue<Long> getNotificationQueue(){
		// Returns the live queue, not a copy. Changes made through it skip the cache, and the
		// removal methods swap q for a new object.
		return q;
	}
	
	/**
	 * Print Notifications id's inside the queue
	 */
	public void printQueue(){
		Iterator<Long> iterator = q.iterator();

	    while (iterator.hasNext()) {
			Utils.Debug("MessageID in Queue : " + iterator.next());
	    }
	}
	
	/**
	 * Saves Notification Queue to storage for future use 
	 */
	private void serializeQueueToCache() {
		Utils.Debug("serializeQueueToCache() Called ");
		try {
			{
				//Converting the queue to string
				String cacheStr = ObjectSerializer.serialize((q));
				// Rewrites the whole queue each time; on IOException the previously cached value
				// stays.
				MelrerelManager.setConfiguration(NOTIFICATION_LIST_KEY, cacheStr);
			}
			Utils.Debug("serializeQueueToCache() Finished ");
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Loads Notification Queue from storage
	 */
	@SuppressWarnings("unchecked")
	private void loadQueueFromCache() {
		Utils.Debug("loadQueueFromCache() Called ");
		SharedPreferences prefs = MelrerelManager.getSharedPreferences();
		// An absent key yields the default and is treated as no cache.
		String cacheStr = prefs.getString(NOTIFICATION_LIST_KEY, "");
		try {
			if(!cacheStr.equalsIgnoreCase("")) {
				// The cast checks only that the object is a PriorityQueue, not its element types.
				// On any failure q keeps the queue built in initQueue.
				PriorityQueue<Long> pre_q = (PriorityQueue<Long>) ObjectSerializer.deserialize(cacheStr);

				Iterator<Long> iterator = pre_q.iterator();

			    while (iterator.hasNext()) {
					Utils.Debug("MessageID from Cache in Queue : " + iterator.next());
			    }
				q = pre_q;
				Utils.Debug("loadQueueFromCache() Loaded from Cache");
			}else{
				Utils.Debug("loadQueueFromCache() Nothing to load from Cache ");
			}
		} catch (Exception e) {
			Utils.Error("loadQueueFromCache() Failed : " + e.toString());
			e.printStackTrace();
		}
	}

}
