/*
 * Runs a search for items in the background, then replaces the featured list with the results. It
 * writes a result line into the news-feed flipper, hides the keyboard and resets the search field.
 * Nothing changes unless the activity is active and the featured list, the result and the flipper
 * all exist.
 */
package com.brivira.vod;

import com.brivira.library.LanguageUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;

class SearchVodsTask extends AsyncTask<String, Void, LinkedList<VodListItem>> {

	/**
	 * Kept for the messages, the analytics event and the log lines written after the search.
	 */
	String query;
	
	private final VodActivity activity;
	
	SearchVodsTask(VodActivity activity) {
		
		this.activity = activity;
		
	}
		
	@Override
	protected LinkedList<VodListItem> doInBackground(String... strUrl) {
	
		query = strUrl[0];
		
		return activity.requestVods (ResourceIds.SearchVods_Request, "SearchVods", query);
	        
	}
	
	@SuppressLint({ "RtlHardcoded", "InlinedApi" })
	@SuppressWarnings("deprecation")
	@Override
	protected void onPostExecute(LinkedList<VodListItem> llVods) {

		if (activity.activityActive) {

			// With any of these null, only a failure line is logged and the screen is left
			// untouched.
			if (activity.featuredItems != null && llVods != null && activity.newsFeedFlipper != null) {

				activity.logEvent ((activity.logger.logJsonResults), "JSON Results", "SearchVods (" + query + ") - OK - found " + llVods.size());
				
				if (!activity.featuredItems.isEmpty())
					activity.featuredItems.clear();

				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		    	imm.hideSoftInputFromWindow(activity.searchField.getWindowToken(), 0);
		    	activity.searchField.clearFocus();

		    	// Cleared while the flipper is rebuilt and set again once the new line is in
		    	// place.
		    	activity.newsFeedDirty = false;
		    	activity.newsFeedFlipper.stopFlipping();
		    	activity.newsFeedFlipper.removeAllViews();
		    	
		    	LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		    	TextView tv = (TextView) activity.inflater.inflate(LayoutIds.tv_newsfeed, activity.rootView);
				tv.setTextColor(activity.resources.getColor(ResourceIds2.H_NewsFeed_Search));
		  		if (!llVods.isEmpty()) {
		  			// In right-to-left languages the text aligns right with its 20-pixel padding
		  			// on the right; otherwise both sit on the left.
		  			if (!LanguageUtils.isDirectionLTR) {
		  				tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		  				tv.setPadding(0, 0, 20, 0);
		  			} else {
		  				tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		  				tv.setPadding(20, 0, 0, 0);
		  			}
		  			
		    		// The message gets the count and the quoted query, for example 3 and
		    		// "\"cats\"".
		    		tv.setText (activity.getString(StringResourceIds.M_Search_Results, llVods.size() + "", "\"" + query + "\""));
		  
		    		activity.newsFeedFlipper.addView(tv, p);
					
		    		// The adapters are notified only after the list has been refilled.
		    		activity.featuredItems.addAll(llVods); activity.vodAdapter.notifyDataSetChanged();
					activity.secondaryHolder.notifyDataSetChanged();
					
					// With results, the home screen is shown; only the no-results path dismisses
					// the progress dialog.
					activity.showHome();
							    	
		    	} else { tv.setText (activity.getString(StringResourceIds.M_Search_NoResults, "\"" + query + "\""));
		    		
			    		activity.newsFeedFlipper.addView(tv, p);
			    		activity.vodAdapter.notifyDataSetChanged();
			    		
			    		activity.progressDialog.dismiss();
			    		
		    	}
		  		
		  		// The result count goes into the event label as text, while the value is always 0.
		  		activity.trackEvent("SEARCH", query, "" + llVods.size(), 0L);
		  		
		  		activity.newsFeedDirty = true;
        			  		
		  		activity.searchField.setText(""); activity.setupHomeHeader();
		  		
        			// The loading indicator is hidden here only on phones.
        			if (activity.isPhone)
        				activity.setLoadingVisible(false);
        		
			} else 		
					activity.logEvent ((activity.logger.logJsonResults), "JSON Results", "SearchVods (" + query + ") - Failed - llVods and/or llNewVods and/or vfNews are null");
			
		}
        	
	}

}
