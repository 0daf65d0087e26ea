/*
 * Starts SDK initialization from the keys it is given. Each constructor copies the SDK key, secret
 * key, default activity class and inbox flag into fields, then writes them with the current
 * isAirVersion flag into the melrerel_pref preferences. doInBackground warns about missing values
 * and passes the fields to Melrerel.Setup, and onPostExecute hands the observer to the shared
 * Setup task and starts it. The four constructors differ only in whether they keep an observer and
 * whether they also store a push-open activity name. Construction changes shared state, so an
 * instance that is never executed still replaces the context and the stored preferences.
 */
package com.melrerel.asyncs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.melrerel.Melrerel;
import com.melrerel.MelrerelManager;
import com.melrerel.MelrerelObserver;
import com.melrerel.Configuration;
import com.melrerel.utils.Utils;

/**
 * Saves the init keys to the "melrerel_pref" preferences on the calling thread, calls Melrerel.Setup
 * in the background, then starts the Setup task on the UI thread.
 */
public class initAsync extends AsyncTask<Void , Void , Void>{

	/**
	 * setMelrerelParameters fills these fields in every constructor, and doInBackground reads them
	 * later on a worker thread.
	 */
	String mSetAppSDKKey;
	String mSetAppSecretKey;
	String mSetAppDefaultActivityClass;
	boolean mInboxEnabled;
	/**
	 * Stays null with the two constructors that take no observer, and that null is passed on to
	 * Setup in onPostExecute.
	 */
	MelrerelObserver mObserver;

	public initAsync(Context context, String setAppSDKKey,
			String setAppSecretKey, String setAppDefaultActivityClass,
			boolean inboxEnabled, MelrerelObserver mObserver){ 
		
		
		// Must run first, because it assigns MelrerelManager.mContext and the preference lookup
		// below reads it.
		setMelrerelParameters(context,setAppSDKKey,
				setAppSecretKey,setAppDefaultActivityClass,
				inboxEnabled);
		// Any failure here, such as a null context making getSharedPreferences throw, is logged
		// and swallowed, so the task can still be executed with the fields already set.
		try{
			// The observer is assigned inside the try before the preferences work, so it is kept
			// even if the write fails.
			this.mObserver = mObserver;
			SharedPreferences preferences = MelrerelManager.mContext.getSharedPreferences("melrerel_pref", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("mSetAppSDKKey", mSetAppSDKKey);
			editor.putString("mSetAppSecretKey", mSetAppSecretKey);
			editor.putString("mSetAppDefaultActivityClass", mSetAppDefaultActivityClass);
			editor.putBoolean("mInboxEnabled", mInboxEnabled);
			// isAirVersion is copied from MelrerelManager's value at construction time, not from a
			// parameter.
			editor.putBoolean("isAirVersion" ,MelrerelManager.isAirVersion);
			// commit() writes synchronously on the constructing thread, and its Boolean result is
			// not checked.
			editor.commit(); 
		} catch (Exception e ){
			Utils.Error("Apppxee Init Method Failed, Reason : "+ e.getMessage());
		}
		
		
	}
	/**
	 * Stores the same values as the first constructor but sets no observer.
	 */
	public initAsync(Context context, String setAppSDKKey,
			String setAppSecretKey, String setAppDefaultActivityClass,
			boolean inboxEnabled){ 
		
		
			setMelrerelParameters(context,setAppSDKKey,
				setAppSecretKey,setAppDefaultActivityClass,
				inboxEnabled);
			try{
				SharedPreferences preferences = MelrerelManager.mContext.getSharedPreferences("melrerel_pref", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("mSetAppSDKKey", mSetAppSDKKey);
				editor.putString("mSetAppSecretKey", mSetAppSecretKey);
				editor.putString("mSetAppDefaultActivityClass", mSetAppDefaultActivityClass);
				editor.putBoolean("mInboxEnabled", mInboxEnabled);
				editor.putBoolean("isAirVersion" ,MelrerelManager.isAirVersion);
				editor.commit(); 
			} catch (Exception e ){
				Utils.Error("Apppxee Init Method Failed, Reason : "+ e.getMessage());
			}
	}
	/**
	 * Also stores the push-open activity name under mPushOpenActivity; nothing in this class reads
	 * it back.
	 */
	public initAsync(Context context, String setAppSDKKey,
			String setAppSecretKey, String setAppDefaultActivityClass,
			boolean inboxEnabled, String pushOpenActivity, MelrerelObserver mObserver){ 
		
		
			setMelrerelParameters(context,setAppSDKKey,
				setAppSecretKey,setAppDefaultActivityClass,
				inboxEnabled);
			try{
				this.mObserver = mObserver;
				SharedPreferences preferences = MelrerelManager.mContext.getSharedPreferences("melrerel_pref", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("mSetAppSDKKey", mSetAppSDKKey);
				editor.putString("mPushOpenActivity", pushOpenActivity);
				editor.putString("mSetAppSecretKey", mSetAppSecretKey);
				editor.putString("mSetAppDefaultActivityClass", mSetAppDefaultActivityClass);
				editor.putBoolean("mInboxEnabled", mInboxEnabled);
				editor.putBoolean("isAirVersion" ,MelrerelManager.isAirVersion);
				editor.commit(); 
			} catch (Exception e ){
				Utils.Error("Apppxee Init Method Failed, Reason : "+ e.getMessage());
			}
	}
	
	
	/**
	 * Replaces the shared MelrerelManager.mContext with this context for every later user.
	 */
	private void setMelrerelParameters(Context context, String setAppSDKKey,
			String setAppSecretKey, String setAppDefaultActivityClass,
			boolean inboxEnabled) {
		MelrerelManager.mContext = context;
		mSetAppSDKKey = setAppSDKKey;
		mSetAppSecretKey = setAppSecretKey;
		mSetAppDefaultActivityClass = setAppDefaultActivityClass;
		mInboxEnabled = inboxEnabled;
	}

	/**
	 * Like the previous constructor but without an observer, so mObserver stays null.
	 */
	public initAsync(Context context, String setAppSDKKey,
			String setAppSecretKey, String setAppDefaultActivityClass,
			boolean inboxEnabled, String PushOpenActivityClassName){ 
		
		
			setMelrerelParameters(context,setAppSDKKey,
				setAppSecretKey,setAppDefaultActivityClass,
				inboxEnabled);
			try{
				SharedPreferences preferences = MelrerelManager.mContext.getSharedPreferences("melrerel_pref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("mSetAppSDKKey", mSetAppSDKKey);
                editor.putString("mPushOpenActivity", PushOpenActivityClassName);
                editor.putString("mSetAppSecretKey", mSetAppSecretKey);
                editor.putString("mSetAppDefaultActivityClass", mSetAppDefaultActivityClass);
                editor.putBoolean("mInboxEnabled", mInboxEnabled);
                editor.putBoolean("isAirVersion" ,MelrerelManager.isAirVersion);
                editor.commit(); 
          } catch (Exception e ){
        	  Utils.Error("Apppxee Init Method Failed, Reason : "+ e.getMessage());
          }
	}
	
	
	
	@Override
	protected Void doInBackground(Void... params) {
		// Missing or empty values only produce warnings; Setup is still called with them, nulls
		// included.
		if ((mSetAppSDKKey==null)||(mSetAppSDKKey.length()==0))
			Utils.Warn("SDK Key apparntly missing/malformed/null/empty , init process will fail");
		if ((mSetAppSecretKey==null)||(mSetAppSecretKey.length()==0)) 
			Utils.Warn("Secret Key apparntly missing/malformed/null/empty , init process will fail");
		if ((mSetAppDefaultActivityClass==null)||(mSetAppDefaultActivityClass.length()==0)) 
			Utils.Warn("Default Activity apparntly missing/malformed/null/empty , init process will fail");
		
		// The empty anonymous Configuration adds no overrides of its own.
		Melrerel.Setup(mSetAppSDKKey,mSetAppSecretKey,mSetAppDefaultActivityClass,mInboxEnabled, new Configuration() {
		
		});
		return null;
	}
	
	@Override
	  protected void onPostExecute(Void unused) {
		// Runs on the UI thread
		 try {
			// Setup is one shared instance. An init while it still runs throws here, and the
			// exception is logged instead of rethrown.
			Setup setup = Setup.getInstance();
			setup.setmObserver(mObserver);
			// Same executor choice as the alias tasks: the shared pool when the parallel check
			// passes, otherwise execute().
			if (Utils.checkForParallelExecutionCapability())
				setup.executeOnExecutor(THREAD_POOL_EXECUTOR,  new Void[0] );
			else 
				setup.execute(new Void[0] );
		} catch (Exception e) {
			 // AsyncTask Setup already made/running
			Utils.Warn("AsyncTask Setup already made/running : " + e.toString());	
		}
		
	  }

}
