/*
 * Background task that registers the customer with the Melrerel push library. It sets the device
 * alias to the customer id, then adds two tags: a bucket number derived from the id and "Sub" or
 * "NotSub" from the subscription flag. The success of each step is written to the log. Any
 * exception in these calls is caught and logged under logger.logDrm, so the task always returns
 * null.
 */
package com.brivira.vod;

import android.os.AsyncTask;

import com.melrerel.Melrerel;

import java.util.ArrayList;

class MelrerelSetupTask extends AsyncTask<Void, Void, Void> {
    final VodActivity activity;
    MelrerelSetupTask(VodActivity activity) {
      this.activity = activity;
    }
	
    @Override
    protected Void doInBackground(Void... params) {
     	try {
    		boolean isAlias = Melrerel.setDeviceAlias( String.valueOf (activity.account.customerId) );
    		//A user could have tags associated with him/her: 
    		ArrayList<String> tags = new ArrayList<String>(); 
    		
    		// Bucket is the last decimal digit plus one, so customerId 1234 gives 5. Non-negative
    		// ids give 1 to 10; a negative id such as -7 gives -6, because Java's % keeps the
    		// sign.
    		int tag1 = activity.account.customerId % 10 + 1;
    		tags.add(tag1 + "");
    		
    		if (activity.account.subscribed) {
    			tags.add("Sub");
    		} else {
    			tags.add("NotSub");
    		}
    		boolean isTags = Melrerel.addTagsToDevice(tags);
    		
    		// The message reports each boolean separately, so a failed alias and successful tags
    		// show as "NOT Set" and "Added" in one line.
    		activity.logEvent(activity.logger.logMelrerel, "Melrerel", "MelrerelSetup Done - Alias (" + activity.account.customerId + ") " + (isAlias?"":"NOT ") + "Set" +
    		                        ", Tags - (" + tag1 + ", " + (activity.account.subscribed?"":"Not") + "Sub) " + (isTags?"":"NOT ") + "Added");
    	} catch (Exception e) {
    		// Any exception, including one thrown inside addTagsToDevice after the alias was set,
    		// skips the success log and lands here.
    		activity.logEvent(activity.logger.logDrm, "Exception", "MelrerelSetup() - \ne = " + e);
    	}
    	return null;
    }
}
