/*
 * Turns a GCM intent, handed over by the wakeful receiver, into a posted notification on the
 * IntentService worker thread. onHandleIntent sorts the intent by message type. It passes only
 * "gcm" messages to onHandleMessageIntent, logs the other two types, and then releases the
 * receiver's wake lock. onHandleMessageIntent reads the activity to open from the "melrerel_pref"
 * preferences and the text, sound and id keys from the extras. It builds a content Intent carrying
 * all those extras plus messageId and hasMessage, and hands it to one NotificationBuilder method
 * chosen from the payload, the API level and MelrerelManager's builder and style settings.
 */
package com.melrerel.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.melrerel.Melrerel;
import com.melrerel.MelrerelManager;
import com.melrerel.push.notificationbuilder.NotificationBuilder;
import com.melrerel.utils.Utils;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Random;

import org.json.JSONObject;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 */
public class PlayIntentService extends IntentService {

    public PlayIntentService() 
    {
        super("PlayIntentService");
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
    }
 
    @Override
    protected void onHandleIntent(Intent intent) 
    {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // getMessageType yields the type string that the branches below compare with literal
        // values; a type matching none of them is ignored without a log.
        String messageType = gcm.getMessageType(intent);
 
        // Empty extras skip all three branches but still reach the wake-lock release.
        if (!extras.isEmpty()) 
        {  // has effect of unparcelling Bundle
            if ("send_error".equals(messageType)) 
            {
            	Utils.Debug("Received: MESSAGE_TYPE_SEND_ERROR" + extras.toString());
            } 
            else if ("deleted_messages".equals(messageType)) 
            {
            	Utils.Debug("Received: MESSAGE_TYPE_DELETED" + extras.toString());
            } 
            else if ("gcm".equals(messageType)) 
            {
                // Handling comes before the log, so the extras are logged only after a
                // notification attempt; onHandleMessageIntent catches its own exceptions, so the
                // release below still runs.
                onHandleMessageIntent(intent);
                Utils.Debug("Received: " + extras.toString());
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        PlayBroadcastReceiver.completeWakefulIntent(intent);
    }
 

    /**
     * Any exception in the body is caught and logged by the outer catch, and in that case no
     * notification is posted.
     */
    protected void onHandleMessageIntent(Intent intent)
    {

    	String message = "";
    	Bundle bundle = intent.getExtras();
    	long messageId = 0;
    	String strMelrerelMessageID = null;
    	String sound = "";
    	boolean isRichMsg = false;
    	boolean hasMessage = false;
    	String ma_title = null;

    	// Hands the application context to MelrerelManager before its other calls below.
    	MelrerelManager.setmContext(getApplicationContext());

    	try
    	{
    		SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("melrerel_pref", MODE_PRIVATE);

    		String mSetAppSDKKey = sharedPreferences.getString("mSetAppSDKKey", null);
    		// The activity to open is "mPushOpenActivity", else "mSetAppDefaultActivityClass",
    		// else null when neither is stored.
    		String mPushOpenActivityName =  sharedPreferences.getString("mPushOpenActivity" , sharedPreferences.getString("mSetAppDefaultActivityClass", null));
    		MelrerelManager.isAirVersion = sharedPreferences.getBoolean("isAirVersion", false);

    		Log.i("mSetAppSDKKey",""+mSetAppSDKKey);
    		// A null bundle ends handling here with no notification, after the preferences have
    		// already been read.
    		if (bundle == null) 
    			return;
    		
    		Utils.Debug("onHandleMessageIntent Extra Bundle : " + bundle.toString());
    		message = bundle.getString("alert");
    		sound = bundle.getString("sound");

    		// Check what sounds are allowed
    		if (!MelrerelManager.getSharedPreferences().getBoolean("soundEnabled", true))
    		{
    			// An empty sound goes to every builder when "soundEnabled" is false; with no
    			// stored value it defaults to true and the payload sound is kept.
    			sound = "";
    		}

    		// Try to find apx params in the bundle
    		if (bundle.containsKey("apbcd")) 
    		{
    			try
    			{
    				// isRichMsg is set only if the "apbcd" value parses as a long, while
    				// hasMessage is set below even if it does not: for "apbcd"="x" the parse
    				// throws, messageId stays 0, isRichMsg stays false and hasMessage becomes
    				// true.
    				strMelrerelMessageID = bundle.getString("apbcd");
    				messageId = Long.parseLong(strMelrerelMessageID);
    				isRichMsg = true;
    				Utils.Log("MessageID:" + strMelrerelMessageID + " isRichMsg=" + String.valueOf(isRichMsg));
    			}
    			catch(NumberFormatException nfe)
    			{
    				Utils.Error("onHandleMessageIntent error: cannot parse message id=" + strMelrerelMessageID);
    				Utils.DebugException(nfe);
    			}
    			catch(Exception e)
    			{
    				Utils.DebugException(e);
    			}
    			hasMessage = true;
    		}
    		else if (bundle.containsKey("p")) 
    		{
    			try
    			{
    				// The raw "p" value is stored under "p_from_killed" before it is parsed, so
    				// even an unparseable value is saved; this branch sets neither isRichMsg nor
    				// hasMessage.
    				strMelrerelMessageID = bundle.getString("p");
    				MelrerelManager.setConfiguration("p_from_killed", strMelrerelMessageID);
    				messageId = Long.parseLong(strMelrerelMessageID);
    			}
    			catch(NumberFormatException nfe)
    			{
    				Utils.Error("onHandleMessageIntent error: cannot parse message p= " + strMelrerelMessageID);
    				Utils.DebugException(nfe);
    			}
    			catch(Exception e)
    			{
    				Utils.DebugException(e);
    			}
    		}


    		// A zero id, from a missing key, a failed parse or a literal "0", is replaced by a
    		// random int, which may be negative, so each such message gets its own messageId for
    		// NotificationBuilder.
    		if(messageId == 0)
    			messageId = new Random().nextInt();


    		String ma_description = null;
    		if (bundle.containsKey("push_description"))
    			ma_description = Utils.checkForDynamicText(bundle.getString("push_description"));

    		if(bundle.containsKey("collapse_key") == true)
    		{
    			String colapse_key = bundle.getString("collapse_key");

    			// A collapse key of "do_not_collapse", in any letter case, only causes this
    			// warning; nothing else depends on it.
    			if(colapse_key.equalsIgnoreCase("do_not_collapse"))
    			{
    				Utils.Warn("field collapse_key does not contain messageId, SDK will extract it from payload  -p/apbcd- field");
    			}
    		}


    		ma_title = MelrerelManager.getAppName();
    		// a title in the payload overrides the app name
    		if (bundle.containsKey("push_title"))
    			ma_title = bundle.getString("push_title");
    		Utils.Debug("title :" + ma_title);

    		Intent contentIntent = new Intent();
    		String notClsName = mPushOpenActivityName;
    		Boolean inboxEnabled = MelrerelManager.getSharedPreferences().getBoolean("inboxEnabled", false);
    		Boolean isCustomInboxEnabled = Melrerel.isCustomInboxEnabled();
    		// The inbox activity is used only when "apbcd" parsed and the "inboxEnabled"
    		// preference is true (default false); otherwise notClsName keeps the preference value
    		// read above.
    		if (isRichMsg && inboxEnabled) {
    			// rich messages open the inbox message activity
    			notClsName = "com.melrerel.activities.InboxMessage";
    			contentIntent.putExtra("fromCustomInbox", isCustomInboxEnabled);
    		}

    		contentIntent.setClassName(getApplicationContext(), notClsName);
    		// SINGLE_TOP with CLEAR_TOP makes an existing instance of the target activity receive
    		// the intent, with activities above it cleared, instead of a new copy being stacked.
    		int contentIntentFlag = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP;
    		contentIntent.setFlags(contentIntentFlag);

    		// The whole payload is copied first, so the messageId and hasMessage extras put next
    		// replace any same-named payload keys.
    		contentIntent.putExtras(bundle);

    		contentIntent.putExtra("messageId",messageId);
    		contentIntent.putExtra("hasMessage",hasMessage);

    		Utils.Log("GCM: got new message:" + messageId  + ", message=" + message);
    		Utils.Log("GCM: notification class name:" + notClsName);
    		Utils.Log("GCM: has message ? value = " + hasMessage );
    		
    		// A payload with "apx_rp" is sent as a custom notification with an empty suffix on
    		// every API level; otherwise API 16 and above try the custom, styled or synthesized
    		// paths, and older levels get a plain notification.
    		if (bundle.containsKey("apx_rp") == true)
    		{
    			NotificationBuilder.SendCustomNotification(this,messageId, ma_title, ma_description, message, sound, contentIntent , "");
    		} 
    		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) 
    		{
    			Utils.Debug("Android Version JELLY_BEAN or Above , but below Lollipop");
    			JSONObject apx_rp = new JSONObject(); JSONObject Subject = new JSONObject(); JSONObject Desc = new JSONObject();
    			try
    			{				
    				// Precedence: a set custom push builder, then any push style other than the
    				// builder's "none" style, then the synthesized "apx_rp" layout.
    				if (MelrerelManager.getCustomPushBuilder()!=null)
    				{
    					NotificationBuilder.BuildAndSendFullCustomNotification(this, messageId, ma_title, ma_description, message, sound, contentIntent);
    				}
    				else if (MelrerelManager.getPushStyle()!=NotificationBuilder.getStyleNone())
    					NotificationBuilder.SendStyledNotification(this, messageId, ma_title, ma_description, message, sound, contentIntent , MelrerelManager.getPushStyle());
    				else
    				{   
    					// The synthesized layout uses the app name as subject text even when
    					// "push_title" set the title, with size 20, the description as body and
    					// noLines 2; this branch runs only when the payload lacked "apx_rp", so
    					// the extra added here is new.
    					Subject.put("text", MelrerelManager.getAppName());
    					Subject.put("size", 20);
    					Desc.put("text", ma_description);
    					apx_rp.put("Subject", Subject); apx_rp.put("Desc", Desc);
    					apx_rp.put("noLines", 2);
    					contentIntent.putExtra("apx_rp", apx_rp.toString());
    					NotificationBuilder.SendCustomNotification(this,messageId, ma_title, ma_description, message, sound, contentIntent, 
    							(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? "_white" : ""));
    				}
    			} 
    			catch (Exception e)
    			{
    				// A JSONException from the puts or any exception from the three builder calls
    				// falls back to a plain notification with the same arguments; the content
    				// intent may already hold the synthesized "apx_rp" extra.
    				Utils.Error("Error building CustomNotification, Publishing regular Notification");
    				NotificationBuilder.SendNotification(this,messageId, ma_title, ma_description, message, sound, contentIntent);
    			}
    		}
    		else
    		{
    			Utils.Debug("Android Version Lower than JELLY_BEAN or Lollipop and above");
    			NotificationBuilder.SendNotification(this,messageId, ma_title, ma_description, message, sound, contentIntent);
    		}
    	}
    	catch ( Exception e )
    	{
    		Utils.Error("Melrerel GCM onMessage Exception : " + e.getMessage());
    		Utils.DebugException(e);
    	}
    }
}
