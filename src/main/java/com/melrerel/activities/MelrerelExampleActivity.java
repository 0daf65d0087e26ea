package com.melrerel.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.adobe.fre.FREContext;
import com.melrerel.Melrerel;
import com.melrerel.MelrerelManager;
import com.melrerel.asyncs.Setup;
import com.melrerel.inbox.Update;
import com.melrerel.utils.Utils;

public class MelrerelExampleActivity extends Activity
{
	private  AlertDialog dialog;
	ImageView btn;
	TextView badge_txt;
	
	private static boolean enabled = false	;
	private static AlertDialog.Builder builder;
	private static FREContext mFREContext;
	
	BroadcastReceiver br;
	
	
	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		if(!enabled)
		{
			setBuilder(new AlertDialog.Builder(MelrerelExampleActivity.this));
			
			enabled=true;
		}
		
		// Context objects
		MelrerelManager.mContext = getApplicationContext();
		
		Setup.getInstance().execute();
		
		setContentView(getIntent().getIntExtra("layoutID", -1));

		Button inboxButton = (Button)findViewById(getIntent().getIntExtra("openInbox", -1));
		int id_test = getIntent().getIntExtra("redBadgeTextView", -1);
		int id_test1 = getIntent().getIntExtra("redBadgeImage", -1);
		btn = (ImageView)findViewById(id_test1);
		badge_txt = (TextView) findViewById(id_test);
		
		
		//Start the Inbox
		Intent inboxIntent = new Intent(getApplicationContext(),Inbox.class);
		inboxIntent.setFlags(  Intent.FLAG_ACTIVITY_CLEAR_TOP );
		startActivity( inboxIntent );
		
		// Create here handler to check for messages in the background.
    	final Handler handler = new Handler();
    	final long delay = 5000L; //milliseconds

    	handler.postDelayed(new Runnable(){
    	    public void run(){
    	    
    	        String lastId = MelrerelManager.getLastMessageID_V3();
    	        Update ui = new Update();
				ui.execute(new String[]{lastId});
				updateMsgBadge();
					
    	        
    	        handler.postDelayed(this, delay);
    	        
    	    }
    	}, delay);
	   	   
    	br = new BroadcastReceiver(){

			@Override
			public void onReceive(Context context, Intent intent) {
				
				long newMsg = intent.getIntExtra("numberOfMessage", 0);
				 Utils.Debug("numberOfMessage" + newMsg);
			}
    		
    	};
	}
	
	public void updateMsgBadge()
	{
		       
    	int num_of_new_msgs = Melrerel.getUnreadMessages();
		if(num_of_new_msgs != 0){
			btn.setVisibility(View.VISIBLE);
			badge_txt.setText(Integer.toString(num_of_new_msgs));
			badge_txt.setVisibility(View.VISIBLE);
		}
		else{
			btn.setVisibility(View.INVISIBLE);
			badge_txt.setVisibility(View.INVISIBLE);
			}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		registerReceiver(br, new IntentFilter("MELREREL_INBOX_UPDATE"));
		updateMsgBadge();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		unregisterReceiver(br);
		Melrerel.onStop();
		
	}

	/**
	 * @return the builder
	 */
	public static AlertDialog.Builder getBuilder() {
		return builder;
	}

	/**
	 * @param builder the builder to set
	 */
	public static void setBuilder(AlertDialog.Builder builder) {
		MelrerelExampleActivity.builder = builder;
	}

	/**
	 * @return the mFREContext
	 */
	public static FREContext getmFREContext() {
		return mFREContext;
	}

	/**
	 * @param mFREContext the mFREContext to set
	 */
	public static void setmFREContext(FREContext mFREContext) {
		MelrerelExampleActivity.mFREContext = mFREContext;
	}

	public static class initializingAsync extends
	AsyncTask<Void, Void, Boolean> {

		final MelrerelExampleActivity activity;

		public initializingAsync(MelrerelExampleActivity activity) {

			this.activity = activity;

		}

		// Do Code
		protected Boolean doInBackground(Void... params) {

			// Context objects
			MelrerelManager.mContext = this.activity.getApplicationContext();
			
			Setup.getInstance().execute();

			return null;

		}

		// Post Code
		protected void onPostExecute(Boolean nv) {
			
			this.activity.updateMsgBadge();
			
			
			// Create here handler to check for messages in the background.
	    	final Handler handler = new Handler();
	    	final long delay = 5000L; //milliseconds

	    	handler.postDelayed(new Runnable(){
	    	    public void run(){
	    	    
	    	        String lastId = MelrerelManager.getLastMessageID_V3();
	    	        Update ui = new Update();
					ui.execute(new String[]{lastId});
					activity.updateMsgBadge();
						
	    	        
	    	        handler.postDelayed(this, delay);
	    	        
	    	    }
	    	}, delay);
		   	   
	    	this.activity.br = new BroadcastReceiver(){

				@Override
				public void onReceive(Context context, Intent intent) {
					
					long newMsg = intent.getIntExtra("numberOfMessage", 0);
					 Utils.Debug("numberOfMessage" + newMsg);
				}
	    		
	    	};	
		}
	}
	
}
