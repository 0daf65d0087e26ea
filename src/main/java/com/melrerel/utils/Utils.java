/*
 * Static helpers for an Android push SDK: network checks, debug-gated logging, time and date
 * validation, bitmap loading, notification dismissal and status bar collapsing. The main path is
 * checkForDynamicText. It finds {field-format} tokens in a push string and looks each field up in
 * MelrerelManager's shared preferences, using a default from the cached "default_values" JSON. It
 * then passes the value to handleNumberFormat, handleDateFormat or handleStringFormat and
 * substitutes the result back into the string. Debug and DebugException emit only while
 * MelrerelManager reports debug mode; Log, Error and Warn emit any non-null message.
 */
package com.melrerel.utils;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.melrerel.MelrerelManager;
import com.melrerel.exceptions.MelrerelClientException;
import com.melrerel.push.notificationqueue.NotificationPriorityQueue;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

@SuppressLint({ "DefaultLocale", "SimpleDateFormat" })
public class Utils {

	public static void setupLogger()
	{
	}

	public static ConnectivityManager getConnectivityManager(
			Context context) {
		return (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static NetworkInfo getActiveNetworkInfo(Context context) {
		// getActiveNetworkInfo can return null when no network is active, so callers must check
		// for null, as isNetworkingAvailable does.
		return getConnectivityManager(context).getActiveNetworkInfo();
	}

	public static boolean isNetworkingAvailable(Context context) {

		NetworkInfo networkInfo = getActiveNetworkInfo(context);

		// No active network at all
		if (networkInfo == null) {
			return false;
		}

		// A network counts only when it is both available and connected, so one that is still
		// connecting yields false.
		boolean available = (networkInfo.isAvailable() && networkInfo.isConnected()) ? true : false;

		// The connection type only selects a debug line; other types, such as ethernet, return the
		// same flag with no log.
		int connection_type = networkInfo.getType();
		if (connection_type == ConnectivityManager.TYPE_MOBILE) {
			Debug("Melrerel SDK - Detected Mobile Connection,isAvailableAndConnected = "+ Boolean.toString(available));
		}
		if (connection_type == ConnectivityManager.TYPE_WIFI) {
			Debug("Melrerel SDK - Detected WiFi Connection,isAvailableAndConnected = "+ Boolean.toString(available));
		}

		return available;
	}

	// Prints the message when there is one, otherwise the full stack trace, and prints nothing
	// outside debug mode.
	public static void DebugException(Exception e)
	{
		if(MelrerelManager.isDebug())
		{
			if(e.getMessage() != null)
			{
				Log.d("Melrerel SDK v2.4.2 ExceptionMessage:", e.getMessage());
			}
			else
			{
				Log.d("Melrerel SDK v2.4.2 ExceptionStack:", "No Message Found, Will Print Stack");
				Log.d("Melrerel SDK v2.4.2 ExceptionStack:", Log.getStackTraceString(e));
			}
		}
	}
	public static final boolean checkForParallelExecutionCapability() {		
		// True on API level 11 and above.
		return android.os.Build.VERSION.SDK_INT >= 11 ? true : false;
	}

	// Pattern used by parseDate, matching the 24-hour strings that Validate accepts.
	public static final String inputFormat = "HH:mm";

	// Melrerel Logger Wrapper
	public static void Log(String message) { if(null != message) Log.i("Melrerel SDK v2.4.2", message); }
	public static void Debug(String message) { 
		if(MelrerelManager.isDebug() && (null != message) )  Log.d("Melrerel SDK v2.4.2", message); 
		}
	public static void Error(String message) { if(null != message) Log.e("Melrerel SDK v2.4.2", message); }
	public static void Warn(String message) { if(null != message) Log.w("Melrerel SDK v2.4.2", message); }

	public static boolean Validate(String time) {
		boolean res = false;
		if (time != null) {
			// Accepts one- or two-digit hours from 0 to 23 and exactly two minute digits: "7:05"
			// and "23:59" pass, "24:00" and "7:5" fail. matches() requires the whole string to
			// fit.
			String pattern = "([01]?[0-9]|2[0-3]):[0-5][0-9]";

			Pattern patt = Pattern.compile(pattern);
			Matcher matcher = patt.matcher(time);
			res = matcher.matches();
		}
		return res;
	}

	// Parses an HH:mm time onto the epoch day in the default time zone, so "09:30" becomes 09:30
	// on 1 Jan 1970. Unparseable or null input falls back to Date(0).
	public static Date parseDate(String date) {

		SimpleDateFormat inputParser = new SimpleDateFormat(inputFormat, Locale.US);
		Date formattedDate;
		try {
			formattedDate = inputParser.parse(date);
		} catch (Exception e) {
			formattedDate = new Date(0L);
		}

		return formattedDate;		
	}
	
	public static String handleNumberFormat(String val, String format) {
		Debug("handleNumberFormat() -> val(before) = " + val + ",format = " + format);
		
		if(format != null) {
			if (format.equals("currency")) {
				// The number instance follows the device locale and rounds to at most three
				// fraction digits: in a US locale "1234.5678" becomes "1,234.568", and "currency"
				// then appends "$" to give "1,234.568$". Any format other than these two returns
				// val unchanged.
				NumberFormat nf = DecimalFormat.getNumberInstance();
				String formatStr = nf.format(Double.parseDouble(val));
				val = formatStr + "$";

			} else if (format.equals("comma")) {
				NumberFormat nf = DecimalFormat.getNumberInstance();
				String formatStr = nf.format(Double.parseDouble(val));
				val = formatStr.replace("$", "");
			}
		}
		
		Debug("handleNumberFormat() -> val(after) = " + val);
		
		return val;
	}

	@SuppressLint({ "NewApi", "DefaultLocale" })
	public static String handleStringFormat(String val, String format) {
		Debug("handleStringFormat() -> val = " + val + ",format = " + format);
		
		String result;
		
		// A null format returns val as is. With a non-null format, a null val reaches String
		// methods and throws for firstCap, upper and lower, while caps returns "".
		if(format == null) {
			result = val;
		} else if (format.equals("caps") || format.equalsIgnoreCase("caps")) {
			result = capitalizeString(val);
		} else if (format.equals("firstCap")) {
			if (!val.isEmpty()) {
				// Only the first character changes: "hello World" becomes "Hello World".
				result = Character.toUpperCase(val.charAt(0)) + val.substring(1);
			} else {
				result = val;
			}
		} else if (format.equalsIgnoreCase("upper")) {
			result = val.toUpperCase();
		} else if (format.equalsIgnoreCase("lower")) {
			result = val.toLowerCase();
		} else {
			result = val;
		}
		
		Debug("handleStringFormat() -> val = " + val + ",result = " + result);
		
		return result;
	}

	// Lowercases the whole string, then uppercases the first letter of each word, where a word
	// starts after whitespace, '.' or an apostrophe: "JOHN o'neil.jr" becomes "John O'Neil.Jr".
	// Null or empty input gives "".
	public static String capitalizeString(String s) {

		if (s != null && !s.equalsIgnoreCase("")) {
			char[] chars = s.toLowerCase().toCharArray();
			boolean found = false;
			for (int i = 0; i < chars.length; i++) {
				// found marks that the current word already has its capital. Digits never set it,
				// so "1st" becomes "1St".
				if (!found && Character.isLetter(chars[i])) {
					chars[i] = Character.toUpperCase(chars[i]);
					found = true;
				} else if (Character.isWhitespace(chars[i]) || chars[i] == '.'
						|| chars[i] == '\'') { // You can add other chars here
					found = false;
				}
			}
			return String.valueOf(chars);
		}

		return "";
	}


	public static boolean isNumeric(String str) {
		if (str != null && !str.equalsIgnoreCase("")) {			
			// Strings starting with '0' or '+' are rejected before parsing, so "0.5" and "+3" are
			// false.
			char first = str.charAt(0);
			if(first == '0' || first == '+')
				return false;
			
			NumberFormat formatter = NumberFormat.getInstance();
			ParsePosition pos = new ParsePosition(0);
			formatter.parse(str, pos);
			// The locale number parser must consume every character: "12.5" ends at index 4 and
			// passes, while "12a" stops at 2 and fails.
			return str.length() == pos.getIndex();
		}
		return false;
	}

	// Returns the push text with each {field-format} token replaced, or removed when no value
	// exists. Null or empty input gives "".
	public static String checkForDynamicText(String aPushParam) {

		String result = "";
			
		Debug("aPushParam : " + aPushParam);

		if (aPushParam != null && !aPushParam.equalsIgnoreCase("")) {

			// The reluctant group captures the shortest text between braces. "Hi {name-caps},
			// {pts-comma}" yields "name-caps" and "pts-comma"; the part before the first "-" is
			// the preference key, and the part after it is the format.
			Pattern pattern = Pattern.compile("\\{(.*?)\\}");
			Matcher matcher = pattern.matcher(aPushParam);
			// This second matcher scans the original text, so replacing tokens in aPushParam
			// during the loop does not disturb iteration.
			Matcher matcherForValue = pattern.matcher(aPushParam);

			ArrayList<String> fieldNames = new ArrayList<String>();

			while (matcher.find()) {
				String match = matcher.group(1);
				match = match.split("-")[0];
				fieldNames.add(match);

			}

			// Now we've collected fieldNames as an array from within the push msg
			String response = null;
			boolean atLeastOneMatchFound = false;
			JSONObject defaultValFromPush = null;

			try {
				
					// If the key is missing, "" makes the JSONObject constructor throw and
					// defaultValFromPush stays null. Each later getString call then throws, is
					// logged, and leaves the default as "".
					defaultValFromPush = new JSONObject(MelrerelManager.getSharedPreferences().getString("default_values", ""));
			
			} catch (Exception e) {
				Error("Cannot get from Cache DefaultValues of DynamicText");
			}

			while (matcherForValue.find()) {

				
				String dynamicTextFull = matcherForValue.group(1);
				Debug("DynamicText: " + dynamicTextFull);
				Debug("Response: " + response);

				try {
					String[] dynamicTextFullArr = dynamicTextFull.split("-");

					String dynamicPlaceholder = dynamicTextFullArr[0];
					// A token without "-" throws here. The outer catch logs it and leaves that
					// token in the text unchanged.
					String dynamicPlaceholderTypeFormat = dynamicTextFullArr[1];

					Debug("DynamicText: Field = " + dynamicPlaceholder + ", type="+ dynamicPlaceholderTypeFormat);

					
					String defaultValFromPushStr = "";
					try {
						defaultValFromPushStr = defaultValFromPush.getString(dynamicPlaceholder);						
					} catch (Exception e) {
						Error("defaultValueException : " + e.getMessage());
					}

					// comma, currency and regular formats take the numeric path; every other
					// format takes the string/date path.
					boolean isNumnericTypeFlag = isNumericTypeByFormat(dynamicPlaceholderTypeFormat);
					if (isNumnericTypeFlag) {
						Debug("isNumnericTypeFlag = True");

						//Checking for Int
						try {
							Debug("Checking for Integer Value ");
							if(!defaultValFromPushStr.equalsIgnoreCase(""))
							{
								// Tries int, then long, then float. A stored preference of another
								// type makes getInt throw ClassCastException, and a default like
								// "3.5" fails Integer.parseInt; either failure moves the lookup to
								// the next type, so "3.5" ends at the float branch.
								int intVal = MelrerelManager.getSharedPreferences().getInt(dynamicPlaceholder, Integer.parseInt(defaultValFromPushStr));
								Debug(dynamicPlaceholder+" Exists in Melrerel SDK Cache (User Value - Integer) : "+ Integer.valueOf(intVal).toString());
								dynamicPlaceholder = Integer.valueOf(intVal).toString();
							}
							else
							{
								Debug("Checking for Integer Value Missing? ");
								// An empty JSON default empties a numeric field even if a
								// preference value is stored.
								dynamicPlaceholder = "";
							}
						}
						catch (Exception e)
						{	
							Error(dynamicPlaceholder+" Error in Melrerel SDK Cache (User Value - Int)");

							//Checking for Long
							Debug("Checking for Long Value ");
							try {
								if(!defaultValFromPushStr.equalsIgnoreCase(""))
								{
									long longVal = MelrerelManager.getSharedPreferences().getLong(dynamicPlaceholder, Long.parseLong(defaultValFromPushStr));
									Debug(dynamicPlaceholder+" Exists in Melrerel SDK Cache (User Value - Long) : "+ Long.valueOf(longVal).toString());
									dynamicPlaceholder = Long.valueOf(longVal).toString();
								}
								else
								{
									Debug("Checking for Long Value Missing? ");
									dynamicPlaceholder = "";
								}
							}
							catch (Exception e1) {
								Error(dynamicPlaceholder+" Error in Melrerel SDK Cache (User Value - Long)");

								//Checking for Float
								Debug("Checking for Float Value ");
								try {
									if(!defaultValFromPushStr.equalsIgnoreCase(""))
									{
										float floatVal = MelrerelManager.getSharedPreferences().getFloat(dynamicPlaceholder, Float.parseFloat(defaultValFromPushStr));
										Debug(dynamicPlaceholder+" Exists in Melrerel SDK Cache (User Value - Float) : "+ Float.valueOf(floatVal).toString());
										dynamicPlaceholder = Float.valueOf(floatVal).toString();
									}
									else
									{
										dynamicPlaceholder = "";
									}
								} 
								catch (Exception e2) {
									Error(dynamicPlaceholder+" Error in Melrerel SDK Cache (User Value - Float)");
									dynamicPlaceholder = "";
								}
							}
						}

					} else {
						Debug("isNumnericTypeFlag = False");
						// String fields use the stored preference when present and fall back to
						// the JSON default.
						dynamicPlaceholder = MelrerelManager.getSharedPreferences().getString(dynamicPlaceholder, defaultValFromPushStr);
					}

					// The token is removed only when both the looked-up value and the default are
					// empty.
					if(dynamicPlaceholder.equalsIgnoreCase("") && defaultValFromPushStr.equalsIgnoreCase(""))
					{
						aPushParam = aPushParam.replace("{" + dynamicTextFull + "}", "");
					} else {
												
						// Each parse is tried in turn, and any success marks the value as a
						// number: "42" and "1.5e3" count as numbers, "abc" does not.
						boolean isNumeric = false;
						try
						{
							Integer.parseInt(dynamicPlaceholder);
							isNumeric = true;
						}
						catch(Exception e)
						{
							try
							{
								Long.parseLong(dynamicPlaceholder);
								isNumeric = true;
							}
							catch(Exception e1)
							{
								try
								{
									Float.parseFloat(dynamicPlaceholder);
									isNumeric = true;
								}
								catch(Exception e2)
								{
									try
									{
										Double.parseDouble(dynamicPlaceholder);
										isNumeric = true;
									}
									catch(Exception e3)
									{
									}
								}
							}
						}
						
						if (isNumeric) {
							Debug("DynamicText: resFromJSON is a number->" + dynamicPlaceholder);
							result = handleNumberFormat(dynamicPlaceholder, dynamicPlaceholderTypeFormat);							
						} else {
							Debug("DynamicText: resFromJSON is a String/Date->" + dynamicPlaceholder.toString());
							
							// Text that is not a number is tried as a local date-time in
							// yyyy-MM-dd'T'HH:mm:ss form. If that parse fails, or handleDateFormat
							// throws on a bad pattern, the catch sends the raw value to
							// handleStringFormat instead.
							SimpleDateFormat dateFormatApxSdk = new SimpleDateFormat(
									"yyyy-MM-dd'T'HH:mm:ss");
							try {
								Date tempDate = dateFormatApxSdk.parse(String
										.valueOf(dynamicPlaceholder));
								Debug("manipulatePushString(resFromJSON) instanceof Date : " + tempDate);
								
								
								result = handleDateFormat(tempDate, dynamicPlaceholderTypeFormat);

							} catch (Exception e) {
								Debug("manipulatePushString(resFromJSON) Not Date : " + e.getMessage());								
								result = handleStringFormat(String.valueOf(dynamicPlaceholder), dynamicPlaceholderTypeFormat);								
							}
						}

						if (result != null) {
							aPushParam = aPushParam.replace("{" + dynamicTextFull + "}", result);
						} else {
							aPushParam = aPushParam.replace("{" + dynamicTextFull + "}", "");
						}
					}

				} catch (Exception e) {
					Error("DynamicText: resFromJSON Error->" + e.getMessage());
					Utils.DebugException(e);
				}
				
				// Set for every token found, even when processing that token failed.
				atLeastOneMatchFound = true;
			}


			if (false == atLeastOneMatchFound) {
				Debug("No match found In entire Msg for Dynamic Text");
			}

			Debug("manipulatePushString() push message : " + aPushParam);

			return aPushParam;
		}

		return "";
	}
	public static final String YESTERDAY = "yesterday";
	public static final String TODAY = "today";
	public static final String TOMORROW = "tomorrow";
	public static final String DAYS_AGO = " days ago";
	
	public static final String FORMATTER_SEPARATOR = "-";
	public static final String DAYS_AGO_FORMAT = "days_ago";
	
	// 24 * 60 * 60 * 1000 milliseconds.
	public static final long MILLIS_IN_DAY = 86400000;
	
	

	private static boolean isNumericTypeByFormat(String fromField) {

		if (fromField.equalsIgnoreCase("comma")
				|| fromField.equalsIgnoreCase("currency")
				|| fromField.equalsIgnoreCase("regular")) {
			return true;
		} else {
			return false;
		}
	}

	// A null format gives Date.toString(), "days_ago" gives a relative phrase, and any other
	// format is used as a SimpleDateFormat pattern.
	private static String handleDateFormat(Date dateObject, String dateFormat) {
		String result;
		if(dateFormat == null)
			result = dateObject.toString();
		else if (dateFormat.equals("days_ago")) {
			long createDTMillis = dateObject.getTime();
			Date currentDateObject = new Date();
			long currentDateMillis = currentDateObject.getTime();

			// Integer division truncates the millisecond gap to whole days, positive for the past
			// and negative for the future. A date 36 hours ago gives 129600000 / 86400000 = 1,
			// which is "yesterday"; a date 80 hours ahead gives -3, which is "in 3 days".
			Long daysAgo = Long.valueOf(Math.round((currentDateMillis - createDTMillis)/ MILLIS_IN_DAY));
			
			if( daysAgo == -1 )
				result = TOMORROW;
			else if(daysAgo < -1)
				result = "in " + Math.abs(daysAgo) + " days";
			else if (daysAgo == 0)
				result = TODAY;
			else if (daysAgo == 1)
				result = YESTERDAY;
			else
				result = daysAgo + DAYS_AGO;
			
		} else {
			SimpleDateFormat dateFormatObj = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss");

			// applyPattern replaces the constructor pattern, so dateFormat is the output pattern
			// itself: "dd/MM" prints day and month. An invalid pattern throws
			// IllegalArgumentException.
			dateFormatObj.applyPattern(dateFormat);
			String textDate = dateFormatObj.format(dateObject);

			result = textDate;

		}

		return result;
	}
	
	// Downloads and decodes in the calling thread, so it blocks until the transfer ends. It
	// returns null for a null or empty URL, a network failure or data that cannot be decoded.
	public static Bitmap getImageBitmap(String url) {

		Bitmap bm = null;
		
		if(null != url && !url.equalsIgnoreCase(""))
		{
			try {
				URL aURL = new URL(url);
				URLConnection conn = aURL.openConnection();
				conn.connect();
				InputStream is = conn.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);
				bm = BitmapFactory.decodeStream(bis);
				bis.close();
				is.close();
			} catch (Exception e) {
				Utils.DebugException(e);
			}
		}
		
		return bm;
	}
	
	public static Bitmap drawableToBitmap (Drawable drawable) {
	    Bitmap bitmap = null;

	    // A BitmapDrawable hands back its own bitmap, with no copy made here.
	    if (drawable instanceof BitmapDrawable) {
	        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
	        
	            return bitmapDrawable.getBitmap();
	    }

	    
	    	// Other drawables are drawn at their intrinsic size into a new ARGB_8888 bitmap.
	    	// createBitmap needs positive sizes, so a drawable reporting -1 makes it throw.
	    	bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
	    	
		    Canvas canvas = new Canvas(bitmap);
		    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		    drawable.draw(canvas);	        

	    return bitmap;
	}
	
	
	public static boolean isThisDateValid(String dateToValidate, String dateFromat){
		
		boolean validated = false;
		if(null != dateToValidate)
		{
			SimpleDateFormat sdf = new SimpleDateFormat(dateFromat);
			// Strict parsing rejects out-of-range fields, such as month 13, instead of rolling
			// them into the next year. A null date string returns false without parsing.
			sdf.setLenient(false);

			try 
			{

				//if not valid, it will throw ParseException
				Date date = sdf.parse(dateToValidate);
				System.out.println(date);
				validated = true;

			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}

		return validated;
	}
	
	public static void dismissNotification(int id){

		// Needs MelrerelManager's context to be set. Removal goes through the priority queue,
		// which receives the system NotificationManager.
		NotificationManager notificationManager2 = (NotificationManager) MelrerelManager.getContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationPriorityQueue.getInstance().removeMessageFromNotificationManager(
				notificationManager2, id);

	}
	
	public static void collpasePanel(Context context) {
		  Method collapseStatusBar;
		  try {
		      // StatusBarManager is not public API, so it is reached by reflection. The method is
		      // collapsePanels on API 17 and above and collapse before that. Each caught failure
		      // is printed and not rethrown.
		      Object statusBarService = context.getSystemService("statusbar");  
		        Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
		        // try to invoke statusBarManager.collapsePanels() or statusBarManager.collapse()
		        if (Build.VERSION.SDK_INT >= 17) {
		            collapseStatusBar = statusbarManager.getMethod("collapsePanels");
		        } else {
		            collapseStatusBar = statusbarManager.getMethod("collapse");
		        }
		        collapseStatusBar.invoke(statusBarService);
		} catch (ClassNotFoundException e) {
					e.printStackTrace();
		}	catch (NoSuchMethodException e) {
					e.printStackTrace();
		}	catch (IllegalArgumentException e) {
					e.printStackTrace();
		}	catch (IllegalAccessException e) {
					e.printStackTrace();
		}	catch (InvocationTargetException e) {
					e.printStackTrace();
		}
	}
	
	public static final boolean checkIPv4(final String ip) {
	    boolean isIPv4;
	    try {
	        final InetAddress inet = InetAddress.getByName(ip);
	        isIPv4 = inet.getHostAddress().equals(ip) && inet instanceof Inet4Address;
	    } catch (final Exception e) {
	        isIPv4 = false;
	    }
	    return isIPv4;
	}

}
