/*
 * Runs the actions attached to a notification button, read from the extras the button receivers
 * pass in. The bgActions extra holds a JSON array of tag or custom-field changes, each run on an
 * AsyncTask; the fgAction extra holds a one-key JSON object that opens an app activity, a Play
 * Store page, a deep link or a URL in LandingPage. The open helpers share the static mContext.
 */
package com.melrerel.push.actions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.melrerel.MelrerelManager;
import com.melrerel.Melrerel;
import com.melrerel.activities.LandingPage;
import com.melrerel.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushActions
{

	/**
	 * Set when the class loads; the activity, deep-link and Play Store helpers reassign it from
	 * MelrerelManager on each call.
	 */
	static Context mContext = MelrerelManager.getmContext();

	public static void checkActionsInIntentExtras(Intent intent)
	{
		Utils.Debug("checkActionsInIntentExtras extra keys : " + intent.getExtras().keySet().toString());

		// With no bgActions extra nothing runs; malformed JSON or an entry missing a key is
		// logged, not thrown.
		if (intent.hasExtra("bgActions"))
		{
			String actions = intent.getStringExtra("bgActions");
			try
			{
				PushActions.parseActionsFromButton(new JSONArray(actions));
				Utils.Debug("OnButtonReciever Executing : " + actions);
			} catch (JSONException e)
			{
				Utils.Error("checkActionInIntentExtras Error in Button : " + e.toString());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns parseLegacyFromButton's result, or false when fgAction is absent or invalid; the
	 * button receivers ignore the return value.
	 */
	public static boolean checkForegroundActionInIntentExtras(Intent intent)
	{
		Utils.Debug("checkForegroundActionInIntentExtras keys : " + intent.getExtras().keySet().toString());
		
		String fgAction = null;
		boolean isFgAction = false;
		
		if (intent.hasExtra("fgAction"))
		{
			fgAction = intent.getStringExtra("fgAction");
			try
			{
				isFgAction = PushActions.parseLegacyFromButton(new JSONObject(fgAction));
				Utils.Debug("OnButtonReciever Executing : " + fgAction);
			} catch (JSONException e)
			{
				Utils.Error("OnButtonReciever Error in Button1 : " + e.toString());
				e.printStackTrace();
			}
		}
		
		return isFgAction;
	}

	public static void checkForgroundFromPayload(boolean isForeground, long id,Context context,String action)
	{
		// Only a foreground button reports the open with its label, such as "button2", collapses
		// the panel and calls openMelrerelDefinedActivity.
		if (isForeground)
		{
			MelrerelManager.getClient().reportDevicePushOpenFromButton(id,action);
			Utils.collpasePanel(context.getApplicationContext());
			MelrerelManager.openMelrerelDefinedActivity(context);
		}
	}

	private static boolean parseLegacyFromButton(JSONObject message) throws JSONException
	{
		// Only a one-key object is acted on. Only a lone apx_aid returns true: for
		// {"apx_aid":"com.example.app"} handled stays true and apx_url is null, so result takes
		// it. A lone apx_vc clears handled at the apx_aid check, a lone apx_dpl clears it itself,
		// and a lone apx_url skips the assignment.
		boolean handled = true;
		boolean result = false;
		
		if (message.length() == 1)
		{
			if (!message.isNull("apx_vc"))
			{
				openActivityFromPush("apx_vc",message.getString("apx_vc"));
			}
			
			if (!message.isNull("apx_aid"))
			{	
				openPlayStorPageFromPush("apx_aid",message.getString("apx_aid"));
			} else
			{
				handled = false;
			}
			
			if (!message.isNull("apx_dpl"))
			{	
				openDeepLinkFromPush("apx_dpl",message.getString("apx_dpl"));
				handled = false;
			}
			
			if(!message.isNull("apx_url"))
			{	
				openURLFromPush("apx_url",message.getString("apx_url"));
			} else
			{
				result = handled;
			}
		}

		return result;
	}
	
	public static void parseActionsFromButton(JSONArray actions) throws JSONException
	{
		// A null array is ignored; a non-object element throws and stops the loop, after earlier
		// entries have been queued.
		if (actions != null)
		{
			for (int i = 0; i < actions.length(); i++)
			{
				parseActionFromButton(actions.getJSONObject(i));
			}
		}
	}

	public static void parseActionFromButton(JSONObject jsonAction) throws JSONException
	{
		String type = jsonAction.getString("type");
		String todo = jsonAction.getString("todo");
		// final so the anonymous AsyncTask subclasses below can capture name and value.
		final String name = jsonAction.getString("name");
		final String value = jsonAction.getString("value");

		if (type.equalsIgnoreCase("tag"))
		{
			final ArrayList<String> list = new ArrayList<String>();
			list.add(name);

			if (todo.equalsIgnoreCase("set"))
			{
				AsyncTask<Void, Void, Void> richPush = new AsyncTask<Void, Void, Void>() {
					protected Void doInBackground(Void... params)
					{
						Melrerel.addTagsToDevice(list);
						return null;
					}
				};

				richPush.execute();

			} else if (todo.equalsIgnoreCase("remove"))
			{

				AsyncTask<Void, Void, Void> richPush = new AsyncTask<Void, Void, Void>() {
					protected Void doInBackground(Void... params)
					{
						Melrerel.removeTagsFromDevice(list);
						return null;
					}
				};
				richPush.execute();
			}
		} else if (type.equalsIgnoreCase("custom"))
		{
			if (todo.equalsIgnoreCase("set"))
			{
				AsyncTask<Void, Void, Void> richPush = new AsyncTask<Void, Void, Void>() {
					protected Void doInBackground(Void... params)
					{
						Melrerel.setCustomField(name, value);
						return null;
					}
				};
				richPush.execute();
			} else if (todo.equalsIgnoreCase("remove"))
			{
				AsyncTask<Void, Void, Void> richPush = new AsyncTask<Void, Void, Void>() {
					protected Void doInBackground(Void... params)
					{
						Melrerel.setCustomField(name, "");
						return null;
					}
				};
				richPush.execute();
			} else if (todo.equalsIgnoreCase("inc"))
			{
				AsyncTask<Void, Void, Void> richPush = new AsyncTask<Void, Void, Void>() {
					protected Void doInBackground(Void... params)
					{
						MelrerelManager.getClient().increaseNumericCustomField(name, value);
						return null;
					}
				};
				richPush.execute();
			}
		}
	}
	
	public static void openActivityFromPush(String key, String value)
	{
		String clss = "";
		mContext = MelrerelManager.getmContext();
		PackageManager m = mContext.getPackageManager();

		try
		{
			PackageInfo p = m.getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
			for (ActivityInfo a : p.activities)
			{
				Log.i("ACT", a.name);

				// Suffix match on the fully qualified name: value "ui.Settings" matches
				// "com.example.ui.Settings"; the first hit in the array wins.
				if (a.name.endsWith(value))
				{
					clss = a.name;
					break;
				}
			}
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		Utils.Debug("Need to show activity : " + clss);

		// No match or a failed lookup leaves clss empty, so nothing starts.
		if (!clss.equalsIgnoreCase(""))
		{
			Intent intent = new Intent();
			intent.setClassName(mContext.getPackageName(), clss);
			// NEW_TASK lets a non-Activity context start the activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}

	public static void openDeepLinkFromPush(String key, String value)
	{
		Utils.Debug("Need to activate DeepLink : " + key + " " + value);
		mContext = MelrerelManager.getmContext();
		try
		{
			Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(value));
			// BROWSABLE restricts targets to link-handling activities; any failure, including no
			// handler, is logged.
			web.addCategory(Intent.CATEGORY_BROWSABLE);
			web.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(web);
		} catch (Exception e)
		{
			Utils.Error("Unable to Load DeepLink : " + value + ", Exception : " + e.getMessage());
		}
	}

	public static void openPlayStorPageFromPush(String key, String value)
	{
		Utils.Debug("Need to Show Google Store AppID : " + key + " " + value);
		mContext = MelrerelManager.getmContext();

		try
		{

			Intent web = new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + value));

			web.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(web);

		} catch (ActivityNotFoundException e)
		{

			Intent web = new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id=" + value));

			web.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(web);
		}

	}
	public static void openURLFromPush(String key, String value)
	{
		String url;
		
		if(value.startsWith("http://") || value.startsWith("https://"))
			url = value;
		else
			url = "http://" + value;

		Intent landingPageIntent = new Intent(MelrerelManager.getmContext(), LandingPage.class);
		landingPageIntent.putExtra("url", url);
		landingPageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		MelrerelManager.getmContext().startActivity(landingPageIntent);
	}

}
