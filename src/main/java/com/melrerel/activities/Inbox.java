/*
 * Shows the stored inbox messages in a pull-to-refresh list and lets the user open, delete or
 * refresh them. Loader 0 (InboxCursorLoader) supplies a cursor that InboxCursorAdapter binds, and
 * broadcasts re-run that loader or toggle the empty-inbox view. Opening the screen or pulling to
 * refresh starts an Update task from the last message id. A long press reveals a delete button
 * inside one row, and deleteButton, positionOfDeleteButton and deleteButtonPressed track that
 * button across the touch, scroll and click listeners. The receivers exist only between onResume
 * and onPause.
 */
package com.melrerel.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrerel.MelrerelManager;
import com.melrerel.Configuration;
import com.melrerel.inbox.Delete;
import com.melrerel.inbox.Update;
import com.melrerel.utils.Utils;
import com.melrerel.widgets.PullToRefreshListView;

@SuppressLint("ClickableViewAccessibility")
@TargetApi(11)
public class Inbox extends MelrerelBaseActivity implements
		LoaderManager.LoaderCallbacks<Cursor> {
	
    /**
     * Menu ids counted up from Menu.FIRST, so the two never collide with each other.
     */
    public static final int MENU_LOGS = Menu.FIRST;
    public static final int MENU_TAGS = Menu.FIRST + 1;
    
    /**
     * Package-private together with mPullRefreshListView so that InboxCursorAdapter and
     * SetRrfreshDone can reach them directly.
     */
    InboxCursorAdapter mAdapter;

    /**
     * Read by close to decide whether to start the app's default activity before finishing.
     */
    private boolean mOpenedFromNotification = false;
    /**
     * The delete button inside the row that was long-pressed last, found in showDeleteButton; it
     * stays null until the first long press.
     */
    Button deleteButton;
    PullToRefreshListView mPullRefreshListView;
    ImageView poweredImage;

    /**
     * Adapter position of the row whose delete button is shown, or -1 when no button is shown.
     */
    int positionOfDeleteButton = -1;
    /**
     * Set on a long press and cleared when a message is deleted or the button is hidden.
     */
    private boolean deleteButtonPressed=false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);    
        // Assigned before inboxInit, so MelrerelManager already has a context when the layout and
        // resource lookups below run.
        MelrerelManager.mContext=getApplicationContext();
    	Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Bundle.getBoolean returns false when the key is absent.
			mOpenedFromNotification = extras
					.getBoolean("OPENED_FROM_NOTIFICATION");
		}
		inboxInit();   
		
    }
  
	/**
	 * Builds and wires the whole screen, starts loader 0 and then starts the first Update. It is
	 * called once from onCreate.
	 */
	public void inboxInit() {
		
		LayoutInflater inflater = getLayoutInflater();
		
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final RelativeLayout inboxLayout = (RelativeLayout) inflater.inflate(
				MelrerelManager.getResourceId("inbox_layout"), null);
		setInboxTitle(inboxLayout);
		setButtons(inboxLayout);
		setContentView(inboxLayout);
		// Touches on the background only hide a visible delete button, and returning true consumes
		// them.
		inboxLayout.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(deleteButton!=null && deleteButton.getVisibility()==View.VISIBLE)
				{
					deleteButton.setVisibility(View.GONE);
				}
				return true;
			}
		});
		
		// Starts without a cursor, and onLoadFinished later swaps in the loader's result.
		mAdapter = new InboxCursorAdapter(this,this, null, true);			
		mPullRefreshListView = (PullToRefreshListView) findViewById(MelrerelManager.getResourceId("inbox_list"));
		mPullRefreshListView.setAdapter(mAdapter);	
		// Id 0 is the same loader that broadcastReceiver restarts.
		getSupportLoaderManager().initLoader(0, null, this);
		
		// On each press this guesses which row was touched and hides the delete button if it
		// belongs to another row. Returning false lets the list still deliver the click or scroll.
		mPullRefreshListView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					int firstVisible = mPullRefreshListView.getFirstVisiblePosition();
					int lastVisible = mPullRefreshListView.getLastVisiblePosition();
					// Estimates row height from the visible range. Example: height 800, rows 0 to
					// 3 visible, divider 2 gives 800/4+2 = 202, so a touch at y=450 gives visible row 2;
					// adding the first visible position less the header row makes it a cursor position.
					int itemHeight = (mPullRefreshListView.getHeight()/(lastVisible-firstVisible+1)) + mPullRefreshListView.getDividerHeight();
					int pos = firstVisible - mPullRefreshListView.getHeaderViewsCount() + (int)event.getY()/itemHeight;
					if(positionOfDeleteButton > -1 && positionOfDeleteButton != pos)				
	        			hideDeleteButton();		
				}
				return false;
			}
		});
		
		// Hides the delete button once its row has scrolled above the first visible item, for
		// example when positionOfDeleteButton is 2 and firstVisibleItem becomes 3.
		mPullRefreshListView.setOnScrollListener(new OnScrollListener() {
		    @Override
		    public void onScrollStateChanged(AbsListView view, int scrollState) {
		        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
		            Utils.Debug("scrolling stopped...");
		        }
		    }
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if(positionOfDeleteButton > -1 && positionOfDeleteButton < firstVisibleItem)				
        			hideDeleteButton();		
			}
		});
		
		// If a delete button is visible, a click only hides it. Otherwise the row is restyled as
		// read at once, before any reload, and the message opens unless a refresh is running.
		mPullRefreshListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				if(deleteButton!=null)
				{
			        if(deleteButton.getVisibility()!=View.VISIBLE){
			        	TextView messageTitle=(TextView) view.findViewById(MelrerelManager.getResourceId("inbox_message_title"));
						TextView messageDescription=(TextView) view.findViewById(MelrerelManager.getResourceId("inbox_message_description"));
						TextView messageDate=(TextView) view.findViewById(MelrerelManager.getResourceId("inbox_message_date"));
						
						if(messageTitle!=null)
						{
							messageTitle.setTextColor(getResources().getColor(MelrerelManager.getResourceId("inbox_message_read_color")));
							messageTitle.setTypeface(null, Typeface.NORMAL); 
						}
						
						if(messageDescription!=null)
						{
							messageDescription.setTextColor(getResources().getColor(MelrerelManager.getResourceId("inbox_message_content_read_color")));
							messageDate.setTextColor(getResources().getColor(MelrerelManager.getResourceId("inbox_message_unread_color")));
						}
						
						// Rows tapped during a refresh are styled but not opened, which matches
						// InboxCursorAdapter.isEnabled.
						if (!mPullRefreshListView.isRefreshing()) {
							openInboxItem(position);
						}
			        }
			        else{
			        	deleteButton.setVisibility(View.GONE);
			        }	
		        }
				else
				{					 
					// When no delete button has been found yet, any failure on a row without these
					// views is logged instead of thrown.
					try {
						TextView messageTitle=(TextView) view.findViewById(MelrerelManager.getResourceId("inbox_message_title"));
						TextView messageDescription=(TextView) view.findViewById(MelrerelManager.getResourceId("inbox_message_description"));
						TextView messageDate=(TextView) view.findViewById(MelrerelManager.getResourceId("inbox_message_date"));
						if(messageTitle!=null)
						{
							messageTitle.setTextColor(getResources().getColor(MelrerelManager.getResourceId("inbox_message_read_color")));
							messageTitle.setTypeface(null, Typeface.NORMAL); 
						}
						
						if(messageDescription!=null)
						{
							messageDescription.setTextColor(getResources().getColor(MelrerelManager.getResourceId("inbox_message_content_read_color")));
						}
						
						if(messageDate!=null)
						{
							messageDate.setTextColor(getResources().getColor(MelrerelManager.getResourceId("inbox_message_unread_color")));
						}
												
				        if (!mPullRefreshListView.isRefreshing()) {
				            openInboxItem(position);
				        }
					} catch (Exception e) {
		        		Utils.Error("Not a Message Cell, Error is "+e.getMessage());
					}
				}
			}
		});
		
		mPullRefreshListView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(
					AdapterView<?> parent, View view, int position, long id) {
				// Recorded first so the touch and scroll listeners can compare against this row.
				positionOfDeleteButton=position;
				setDeleteButtonPressed(true);
				if(deleteButton!=null){
		        	// A visible button from any row is hidden first, so the same row's button is
		        	// shown again and another row's button takes over.
		        	if(deleteButton.getVisibility()==View.VISIBLE){
		        		deleteButton.setVisibility(View.GONE);
		        		showDeleteButton(view,position);
		        	}
		        	else{
		        		showDeleteButton(view,position);
		        	}
		        }
				else{
					try {
						showDeleteButton(view,position);
					} catch (Exception e) {
						Utils.Error("showDeleteButton(),Exception Message : "+e.getMessage());
					}
				}
				
				return true;
			}
		});
		
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Fetches messages after the last known id on the task's default executor.
						// SetRrfreshDone then ends the animation after 1.5 s, and
						// stopRefreshAnimation ends it later as a fallback.
						String lastMessageID=MelrerelManager.getLastMessageID_V3();
						Update update=new Update();
	    	        	update.execute(lastMessageID);
											
						new SetRrfreshDone(Inbox.this).execute();
						hideDeleteButton();
						stopRefreshAnimation();
					}

					// Ends the refresh animation after MelrerelManager.getConnectionTimeout()
					// milliseconds, but only if it is still running.
					private void stopRefreshAnimation() {
				        Handler handlerTimer = new Handler();
				        handlerTimer.postDelayed(new Runnable() {
				            public void run() {
				        		if (mPullRefreshListView.isRefreshing()) {
									mPullRefreshListView.onRefreshComplete();
								}
				            }
				        }, MelrerelManager.getConnectionTimeout());
					}
					
				});
		
		// Initial fetch when the screen opens; it uses the thread-pool executor only when Utils
		// reports that parallel execution is available.
		String lastMessageID=MelrerelManager.getLastMessageID_V3();
		Update update=new Update();
    	if (!Utils.checkForParallelExecutionCapability()){
    		update.execute(lastMessageID);
    	}
    	else{
    		update.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, lastMessageID);
    	}
	}
		
	/**
	 * Moves the adapter's cursor to the clicked position and passes that row's link and _id to
	 * InboxMessage. It needs a loaded cursor.
	 */
	public void openInboxItem(int position) {
		Cursor cursor = mAdapter.getCursor();
		cursor.moveToPosition(position);
		String messageUrl = cursor.getString(cursor
				.getColumnIndex("link"));
		Intent i = new Intent(this, InboxMessage.class);
		i.putExtra("url", messageUrl);
		i.putExtra("messageId", cursor.getLong(cursor.getColumnIndex("_id")));
		i.putExtra("hasMessage", true);
		i.putExtra("fromInbox", true);

		startActivity(i);
	}
    
     
    /**
     * Toggles the delete button of the given row and stores the row position as its tag, which
     * deleteItem reads back.
     */
    final void showDeleteButton(View rowPressed,int position){
		if (rowPressed==null) {			
			Utils.Debug("no View to attach Delete Button to");
		} 
		else{
			deleteButton=(Button) rowPressed.findViewById(MelrerelManager.getResourceId("delete_button"));
			if (deleteButton!=null) {	
				if(deleteButton.getVisibility()==View.VISIBLE){
					deleteButton.setVisibility(View.GONE);
				}
				else{
					deleteButton.setVisibility(View.VISIBLE);
					deleteButton.setTag(position);
				}
			} 
			else {
				Utils.Debug("no Delete Button to show/hide");
			}
		}	
	}

    /**
     * Resolves the tagged row position to the message _id through the adapter's cursor and runs a
     * Delete task for it. The button is hidden and the delete state is reset whether or not a tag
     * was present.
     */
    public void deleteItem(View v) {
		Object tagObj = v.getTag();
		if (tagObj==null) {
			Utils.Debug("Error: DELETE button was visible without information about the current row. Note: the DELETE Button visibility in the XML must be set to GONE by default");
		} 
		else {
			int position = (Integer) tagObj;
			Cursor cursor = mAdapter.getCursor();
			cursor.moveToPosition(position);
			// The long _id is narrowed to int for Delete.
			int id = (int) cursor.getLong(cursor
					.getColumnIndex("_id"));
			
			Delete delete=new Delete();
        	if (!Utils.checkForParallelExecutionCapability()){
        		delete.execute(id);
        	}
        	else{
        		delete.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, id);
        	}
			
		}
		v.setVisibility(View.GONE);
		Utils.Debug("Deleting Message in Position="+(Integer)tagObj+
				",positionOfDelete="+positionOfDeleteButton);
		setDeleteButtonPressed(false);
		positionOfDeleteButton=-1;
	}

	/**
	 * An empty or null title keeps whatever text the layout already has.
	 */
	private void setInboxTitle(RelativeLayout inboxLayout) {
		TextView inboxTitle = (TextView) inboxLayout.findViewById(MelrerelManager.getResourceId("inbox_title"));		
		if(inboxTitle!=null){
			String title  = MelrerelManager.getInboxTitle();
			if(title!=null && !title.equals(""))
				inboxTitle.setText(title);			
		}		
	}
	
	/**
	 * The button bar is hidden when feedback and more-apps are both disabled. With both enabled it
	 * gets left-top gravity and shows the separator; with one enabled it keeps its layout gravity.
	 */
	private void setButtons(RelativeLayout inboxLayout){
		RelativeLayout button_layout=(RelativeLayout)inboxLayout.findViewById(MelrerelManager.getResourceId("inbox_buttons"));
		ImageView button_separator = (ImageView)inboxLayout.findViewById(MelrerelManager.getResourceId("separator"));
		if(button_layout!=null){
			if(!MelrerelManager.isFeedbackEnabled() && !MelrerelManager.isMoreAppsEnabled()){
				button_layout.setVisibility(View.GONE);
			}
			else{
				button_layout.setVisibility(View.VISIBLE);
				if(MelrerelManager.isFeedbackEnabled() && MelrerelManager.isMoreAppsEnabled()){
					button_layout.setGravity(Gravity.LEFT|Gravity.TOP);
					if(button_separator!=null){
						button_separator.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		
		setFeedbackButton(inboxLayout);
		setMoreAppsButton(inboxLayout);
	}
	
	private void setFeedbackButton(RelativeLayout inboxLayout){	
		View feedBack=inboxLayout.findViewById(MelrerelManager.getResourceId("feedback_button"));			
		if(feedBack !=null){			
			if(MelrerelManager.isFeedbackEnabled()){
				feedBack.setVisibility(View.VISIBLE);	
				feedBack.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						((TextView) view).setTextColor(getResources().getColor(MelrerelManager.getResourceId("pressed")));
						openFeedback();
					}
				});
			}
			else{
				feedBack.setVisibility(View.GONE);
			}
			
		}
	}
	
	private void setMoreAppsButton(RelativeLayout inboxLayout){
		View moreApps=inboxLayout.findViewById(MelrerelManager.getResourceId("moreapps_button"));			
		if(moreApps !=null){
			if(MelrerelManager.isMoreAppsEnabled()){
				moreApps.setVisibility(View.VISIBLE);				
				moreApps.setOnClickListener(new OnClickListener() {
					
					public void onClick(View view) {
						((TextView) view).setTextColor(getResources().getColor(MelrerelManager.getResourceId("pressed")));
						openMoreApps();
					}
				});
			}
			else{
				moreApps.setVisibility(View.GONE);
			}
		}
	}
	
	
	/**
	 * Checks the feedback flag again, so calling it directly does nothing while feedback is
	 * disabled; openMoreApps has no such check.
	 */
	public void openFeedback() {
		if (MelrerelManager.isFeedbackEnabled()) {
			Intent myIntent = new Intent(this, Feedback.class);
			startActivity(myIntent);
		}
	}

	public void openMoreApps() {
		Intent myIntent = new Intent(this, MoreApps.class);
		startActivity(myIntent);
	}

   

	/*
	 * LOADER METHODS 
	 */	
	@Override
	public Loader<Cursor> onCreateLoader(int id,
			Bundle args) {
		// The loader queries through the shared DatabaseHelper from MelrerelManager.
		return new InboxCursorLoader(this, MelrerelManager.getHelper());
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader,
			Cursor data) {
		// swapCursor returns the old cursor without closing it; closing it is left to the loader.
		mAdapter.swapCursor(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		mAdapter.swapCursor(null);
	}

	/**
	 * An inbox-update broadcast restarts loader 0, which runs the query again and delivers a new
	 * cursor through onLoadFinished.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent i) {
			try {
				getSupportLoaderManager().restartLoader(0, null,Inbox.this);
			} catch (Exception e) {
				Utils.DebugException(e);
			}
		}
	};

	private BroadcastReceiver loaderBroadcast = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent i) {
			try {
				// A broadcast without extras throws here, and the catch below logs it.
				int count = i.getExtras().getInt("count");
				RelativeLayout noMessages = (RelativeLayout) findViewById(MelrerelManager
						.getResourceId("empty_inbox"));
				if (noMessages != null) {
					// A count of 0 shows the empty-inbox view and a positive count hides it. The
					// visibility checks skip calls that would change nothing, and a negative count
					// changes nothing.
					if (count == 0 && noMessages.getVisibility() != View.VISIBLE) {
						noMessages.setVisibility(View.VISIBLE);
					} else if (count > 0
							&& noMessages.getVisibility() != View.GONE) {
						noMessages.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				Utils.DebugException(e);
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Registered only while the activity is resumed, so any status broadcast sent while paused
		// is missed.
		registerReceiver(broadcastReceiver, new IntentFilter("MELREREL_INBOX_UPDATE"));
		registerReceiver(loaderBroadcast, new IntentFilter("MELREREL_INBOX_STATUS"));
		if (mAdapter != null && mAdapter.getCursor() != null) {
			// Sends the current count again so that the empty-inbox view matches the cursor after
			// resuming.
			Intent iUpdate = new Intent("MELREREL_INBOX_STATUS");
			iUpdate.putExtra("count", mAdapter.getCursor().getCount());
			MelrerelManager.getContext().sendBroadcast(iUpdate);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterReceiver(broadcastReceiver);
		unregisterReceiver(loaderBroadcast);
	}

    @Override
	public void onBackPressed() {
    	// Back goes through the same exit as the close button, with no view.
    	close(null);
	}
    
    public void close(View v){
    	// This branch relaunches the AIR app's launcher activity and then finishes.
    	if (MelrerelManager.isAirVersion) {
    		
    		Utils.Debug("Inbox: closing, openedFromNotification is  "+mOpenedFromNotification);
			Intent intent = new Intent(Intent.ACTION_MAIN);
			PackageManager manager = getPackageManager();
			// Uses the package's own launch intent, marked as a launcher entry, to bring the app's
			// start screen forward.
			intent = manager.getLaunchIntentForPackage(getPackageName());
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			startActivity(intent);
			Inbox.this.finish();
    	}
    	else {
    		Utils.Debug("Inbox: closing, openedFromNotification is  "+mOpenedFromNotification);
    		// Starts the configured default activity by class name only when the inbox was opened
    		// from a notification and a class is configured; it finishes in either case.
    		if (mOpenedFromNotification && Configuration.GetAppDefaultActivityClass() != null) {
        		
    			Utils.Debug("Inbox: openning activity class "+Configuration.GetAppDefaultActivityClass());
    			Intent intent= new Intent();
    			intent.setClassName(this,Configuration.GetAppDefaultActivityClass());
    			startActivity(intent);
    		}
    		finish();
    	}
    }

    /**
     * State is reset only when a button is actually visible, so calls made when nothing is shown
     * leave positionOfDeleteButton and the flag as they are.
     */
    final void hideDeleteButton(){
    	if(deleteButton!=null && deleteButton.getVisibility()==View.VISIBLE)
		{
    		deleteButton.setVisibility(View.GONE);
    		positionOfDeleteButton = -1;
    		setDeleteButtonPressed(false);
		}
    }

	public boolean isDeleteButtonPressed() {
		return deleteButtonPressed;
	}
	
	public void setDeleteButtonPressed(boolean deleteButtonPressed) {
		this.deleteButtonPressed = deleteButtonPressed;
	}



}
