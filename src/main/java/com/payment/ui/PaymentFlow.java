/*
 * Runs a payment user interface built from Android dialogs. start() stores the caller's context,
 * callback and credentials, prepares shared helpers, shows a progress dialog and launches a
 * product-info background task. The screen builders and postForJson are not called inside this
 * class, so their callers decide the order of screens. Those screens share one dialog field, the
 * four PIN boxes and the parsed card fields, and each builder assigns a fresh Dialog to that
 * field. onFailure ends the flow: it clears active, cancels every task, drops helper references
 * and reports a code and message to the callback.
 */
package com.payment.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentFlow {
	/**
	 * Static, so every instance shares it. initialize sets it to false for Hebrew locales, and the
	 * screens then swap in the right-to-left footer image.
	 */
	public static boolean isLtr = true;
	
	/**
	 * Set true in initialize and false in onFailure. postForJson checks it before each attempt, so
	 * a failure stops further retries.
	 */
	boolean active;
	/**
	 * Built once in the constructor. It supplies showLayout with the logo URL, payment type,
	 * period, amount, currency symbol, trial days and action text.
	 */
	final PaymentParams dataHolder;
	Context context;
	/**
	 * Built in initialize and used only by readSerial to decrypt a stored serial. It stays null if
	 * key construction throws.
	 */
	SecretKey secretKey;
	Dialog dialog;
	String lastError;
	String pendingCode;
	String deviceSerial;
	String apiKey;
	String userToken;
	String amountText;
	String currencyText;
	String planText;
	boolean pinSetupMode;
	private StatusCallback listener;
	
	private ConnectivityManager connectivityManager;
	SharedPreferences prefs;
	ProgressDialog progressDialog;
	Resources resources;
	
	/**
	 * The six task fields are the ones cancelAllTasks cancels. A null field is skipped.
	 */
	private ProductInfoTask loadTask;
	OpenTransactionTask chargeTask;
	SetPinCodeTask fetchPlansTask;
	CommitTransactionTask sendPinTask;
	CheckPinCodeTask saveTask;
	ResetPinCodeTask receiptTask;
	/**
	 * showPinScreen and showPinSetup reset this to "", and onPinDigitEntered then appends one
	 * digit per box.
	 */
	String pinEntered;
	String last4Digits;
	String last4Source;
	int retryCount;
	private boolean adjustForKeyboard;
	boolean hasTrial;
	
	EditText pinBox1;
	EditText pinBox2;
	EditText pinBox3;
	EditText pinBox4;
	Button approveButton;
	private EditText cardNumberInput;
	private EditText cvvInput;
	private Spinner expMonthSpinner;
	private Spinner expYearSpinner;
	
	private TextWatcher cardWatcher;
	private AdapterView.OnItemSelectedListener spinnerListener;
	int cardType;
	int expYear;
	private int expMonth;
	private int expMonthPos;
	private int expYearPos;
	String cardNumber;
	String cvv;
    String expMonthText;
    private Calendar calendar;
    /**
     * Reset to 0 whenever a PIN screen is built.
     */
    int pinIndex;
    int pinRetries;
	
	/**
	 * log prints only when its mode is at or below defaultMode (0). A call such as log(51, ...)
	 * therefore prints nothing.
	 */
	private final boolean logEnabled = true;
	private final int defaultMode = 0;
	private final boolean forceFlag = false;
	/**
	 * applySoftInputMode uses this when adjustForKeyboard is true, and otherwise uses
	 * SOFT_INPUT_STATE_ALWAYS_HIDDEN.
	 */
	private final int softInputModeHint = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
	private final int softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
	private final int maxAttempts = 5;

	private final String baseUrl = "https://www.paygate.example";
	/**
	 * The timeouts are in milliseconds and apply to every connection postForJson opens.
	 */
	private final int connectTimeoutMs = 10000;
	private final int readTimeoutMs = 15000;
	final String separator = ", ";
	/**
	 * readSerial uses this preference file name and key for its fallback serial.
	 */
	private final String prefsName = "MyPrefsFile";
	private final String serialKey = "Serial";
	
	/**
	 * The text fields start as "" rather than null. dataHolder gets a back reference to this flow.
	 */
	public PaymentFlow() {
		dataHolder = new PaymentParams(this);

		amountText = "";
		currencyText = "";
		planText = "";
	}

	/**
	 * initialize must run before showProgress, because showProgress reads resources. In the
	 * switchTask call the arguments are evaluated left to right. The first argument is the
	 * previous loadTask (null on a first start), and loadTask is then reassigned, so the old task
	 * is cancelled and the new one executed.
	 */
	public void start(Context context, StatusCallback callback, String id, String token, boolean adjustForKeyboard) {
		this.context = context;
		this.listener = callback;
		apiKey = id;
		userToken = token;
		this.adjustForKeyboard = adjustForKeyboard;
		
		initialize();
		showProgress();
		switchTask(loadTask, loadTask = new ProductInfoTask(this));
	}

	/**
	 * active is cleared first so any running postForJson loop stops at its next check. Tasks are
	 * cancelled before references are dropped, and the callback is notified last, after the
	 * progress dialog is gone.
	 */
	void onFailure(int code, String message) {
		active = false;
		
		cancelAllTasks();
		
		release();
		hideProgress();
		listener.onStatus(code, message);
	}

	/**
	 * The DES key material is the UTF-8 bytes of four concatenated literals; DESKeySpec uses only
	 * the first eight bytes. If key creation throws, the stack trace is printed and secretKey
	 * stays null.
	 */
	private void initialize() {
		resources = context.getResources();
		
		active = true;
		connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));

		cardWatcher = new CardLogoWatcher(this);
		spinnerListener = new SpinnerSelectionListener(this);
		
		try {
			DESKeySpec keySpec = new DESKeySpec((keyPrefix + keySuffix + "Android" + "_KEY_PART_3").getBytes("UTF8"));
			secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty or null serial is only logged (mode 11). The flow continues without it.
		deviceSerial = readSerial();
		if (deviceSerial == null || deviceSerial.isEmpty())
			log(11, "GetUdid - get device serial - Empty");
		
		// Locale.getLanguage may report Hebrew as either "iw" or "he", so both codes are checked.
		String loc = resources.getConfiguration().locale.getLanguage();
		isLtr = !(loc.equals("iw") || loc.equals("he"));
	}
	
	/**
	 * Only the helpers created in initialize are dropped. context and dialog are kept.
	 */
	private void release() {
		resources = null;
		
		connectivityManager = null;
		cardWatcher = null;
		spinnerListener = null;
	}
	
    /**
     * Asks a library helper for the device serial first. Only when that returns empty does it read
     * the preference string, Base64-decode it, decrypt it with secretKey and split it on ';'. Any
     * exception on that path is logged and the empty serial is returned. The prefs field is
     * assigned only on this fallback path.
     */
    private String readSerial() {
    	TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    	String serial = com.brivira.library.DeviceIdentifier.getSerial(context.getContentResolver(), telephonyManager);
    	
    	if (serial.isEmpty()) {
    		//Try to read from shared preferences
    		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    		String stored = prefs.getString(serialKey, "");
    		if (!stored.isEmpty()) {
    			try {
    				byte[] input = Base64.decode(stored, Base64.DEFAULT);
        			Cipher cipher = Cipher.getInstance("DES"); 
        			cipher.init(Cipher.DECRYPT_MODE, secretKey); 
        			byte[] clear = cipher.doFinal(input);
        			// new String(byte[]) decodes with the platform default charset.
        			String out = new String(clear);
        			String[] temp = out.split(";");
        			// The serial is the second of three ';'-separated parts
        			if (temp.length == 3) {
        				serial = temp[1];
        			}
    			} catch (Exception e) {
    				log(1, "getSerial - Exception" + "\n" + "e = " + e);
    			}
    		}
    	}
    	return serial;
	}
	
	/**
	 * Does nothing for a null view. When the host package name equals one fixed value, the logo
	 * URL is replaced with a fixed one. The image is loaded by an ImageLoadTask.
	 */
	private void loadLogo(String url, ImageView logoView) {
		if (logoView != null) {
			if (context.getPackageName().equals("com.brivira.smartvod.com"))
				url = "https://dashboard.paygate.example/img/files/1/app_logo.png";
			new ImageLoadTask(this, logoView).execute(url);
		}
	}

	/**
	 * cancel(true) may interrupt the old task's thread. next is started with no parameters. An
	 * AsyncTask can be executed only once, so next must be a new instance.
	 */
	void switchTask(AsyncTask<String, ?, ?> current, AsyncTask<String, ?, ?> next) {
		if (current != null)
			current.cancel(true);
		next.execute();
	}

	private void cancelTask(AsyncTask<String, ?, ?> task) {
		if (task != null)
			task.cancel(true);
	}
	
	/**
	 * Covers all six task fields, whether or not each task ever ran.
	 */
	private void cancelAllTasks() {
		cancelTask(loadTask);
		cancelTask(saveTask);
		cancelTask(chargeTask);
		cancelTask(sendPinTask);
		cancelTask(fetchPlansTask);
		cancelTask(receiptTask);
	}
	
	/**
	 * Creates a dialog only when none is showing, so repeated calls do not stack dialogs.
	 * hideProgress nulls the field, so the next call builds a fresh one. Back key presses go to
	 * BackKeyListener.
	 */
	final void showProgress() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_DARK);
			progressDialog.setOnKeyListener(new BackKeyListener(this));
			progressDialog.setMessage(resources.getString(StringIds.SP_M_Loading));
			progressDialog.setIndeterminate(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			progressDialog.show();
		}
	}
	
	final void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	/**
	 * The neutral button has no listener, so pressing it just closes the alert.
	 */
	void showAlert(String title, String msg) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setNeutralButton(StringIds.SP_Confirmation, null).show();
	}

	/** Appends the digit of one PIN box; "" (a cleared box) adds nothing. */
	final void onPinDigitEntered(String digit) {
		pinEntered += digit;
	}

	final void log(int mode, String msg) {
		if (mode <= defaultMode)
			Log.d("PaySdk", mode + "- " + msg);
	}

	/**
	 * Needs initialize to have run and release not yet, because it reads connectivityManager.
	 */
	private boolean isNetworkConnected() {
		NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}

	/**
	 * Sends params as a URL-encoded body over HTTPS POST and parses the reply as JSON. It returns
	 * null when there is no network, when every attempt fails, or when the status is not 200 or
	 * 201. With retry true there are at most two attempts: the counter goes 1 after a failure,
	 * then 2, and the loop ends. With retry false the counter jumps to 2, so only one attempt is
	 * made.
	 */
	final JSONObject postForJson(String urlString, Map<String, String> params, boolean retry) {
		JSONObject result = null;
		HttpsURLConnection connection = null;
		if (isNetworkConnected()) {
			int retry_count = 0;
			while (active && retry_count < 2) {
				if (retry)
					retry_count++;
				else
					retry_count = 2;
				try {
					Uri.Builder builder = new Uri.Builder();
					for (String key : params.keySet()) {
						builder.appendQueryParameter(key, params.get(key));
					}
					String query = builder.build().getEncodedQuery();
					log(51, urlString + "?" + query);
					URL url = new URL(urlString); 
					
					connection = (HttpsURLConnection)url.openConnection();
					connection.setConnectTimeout(connectTimeoutMs);
					connection.setReadTimeout(readTimeoutMs);
					connection.setRequestMethod("POST");
					connection.setDoInput(true);
					connection.setDoOutput(true);
					OutputStream os = connection.getOutputStream();
					BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
					writer.write(query);
					writer.flush();
					writer.close();
					os.close();
					InputStream is = null;
					is = connection.getInputStream();
					int code = connection.getResponseCode();
					
					if (code == HttpsURLConnection.HTTP_OK || code == HttpsURLConnection.HTTP_CREATED) {
						BufferedReader reader = new BufferedReader(new InputStreamReader(is));
						StringBuilder data = new StringBuilder();
						String line;
						while ((line = reader.readLine()) != null) {
							data.append(line + "\n");
						}
						reader.close();
						String temp = data.toString();
						log(51, temp);
						result = new JSONObject(temp);
						// Setting the counter to 2 ends the loop after a successful parse.
						retry_count = 2;
					} else
						log(51, "FAILED - " + "ResponseCode = " + code);
					is.close();
				} catch (MalformedURLException e) {
					log(10, "GetJSONObject " + retry_count + " - MalformedURLException" + "\n" + "e = " + e);
				} catch (ProtocolException e) {
					log(10, "GetJSONObject " + retry_count + " - ProtocolException" + "\n" + "e = " + e);
				} catch (JSONException e) {
					log(10, "GetJSONObject " + retry_count + " - JSONException" + "\n" + "e = " + e);
				} catch (IOException e) {
					log(10, "GetJSONObject " + retry_count + " - IOException" + "\n" + "e = " + e);
				} catch (Exception e) {
					log(10, "GetJSONObject " + retry_count + " - Exception" + "\n" + "e = " + e);
				} finally {
					if (connection != null)
						connection.disconnect();
				}
			}
		} else {
			String title = resources.getString(StringIds.SP_T_NoConnection), msg = resources.getString(StringIds.SP_M_NoConnection);
			// The alert is posted to the main looper, since this method may be running on a
			// background thread. The method then returns null without trying the request.
			new Handler(Looper.getMainLooper()).post(() -> showAlert(title, msg));
		}
		return result;
	}

	/**
	 * Hides progress and builds a themed dialog pinned to the top with a 5-pixel offset. It fills
	 * the logo, type, action and price views shared by the card and PIN confirmation layouts.
	 */
	private void showLayout(int layout) {
		hideProgress();
		
		dialog = new Dialog(context, StyleIds.SPDialogTheme);
    	dialog.setContentView(layout);
    	dialog.setCanceledOnTouchOutside(false);
    	dialog.setOnCancelListener(new CancelListener(this));

    	WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

    	wmlp.gravity = Gravity.TOP;
    	wmlp.y = 5;

        loadLogo(dataHolder.logoUrl, (ImageView)dialog.findViewById(ViewIds.IV_AppLogo));

        String subType = "", all = "";
    	// Payment type 20 is labelled a single payment. Any other type is treated as recurring,
    	// and the label comes from period 1 to 4 (daily to yearly). Any other period leaves the
    	// label empty.
    	if (dataHolder.paymentType == 20) {
			subType = resources.getString(StringIds.SP_PaymentType_Single);
    	} else {
			switch (dataHolder.period) {
			case 1:
				subType = resources.getString(StringIds.SP_Subscription_Daily);
				break;
			case 2:
				subType = resources.getString(StringIds.SP_Subscription_Weekly);
				break;
			case 3:
				subType = resources.getString(StringIds.SP_Subscription_Monthly);
				break;
			case 4:
				subType = resources.getString(StringIds.SP_Subscription_Yearly);
				break;
			}
			
			// Html.fromHtml decodes entities in the currency symbol, so "&#36;" becomes "$" before
			// the amount is appended.
			all = resources.getString(StringIds.SP_PaymentType_Recurring_Grace) + " " + subType.toLowerCase() + " " + resources.getString(StringIds.SP_Subscription_Amount) + " " + Html.fromHtml(dataHolder.currencySymbol) + dataHolder.amount;
			
			subType += " " + resources.getString(StringIds.SP_PaymentType_Recurring);
			
			// When there is a trial, the trial label is shown and the price view is moved below
			// it. The price width is halved in portrait, for example 300 becomes 150 and aligned
			// right; in landscape it is cut to a third, so 300 becomes 100.
			if (dataHolder.trialDays > 0) {
				((TextView)dialog.findViewById(ViewIds.TV_Trial)).setText(dataHolder.trialDays + " " + resources.getString(StringIds.SP_PaymentType_Trial));
				dialog.findViewById(ViewIds.TV_Trial).setVisibility(View.VISIBLE);
				//Check orientation and adjust price view position
				View priceView = dialog.findViewById(ViewIds.TV_Price);
				RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) priceView.getLayoutParams();
				rlp.addRule(RelativeLayout.BELOW, ViewIds.TV_Trial);
		        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
		        	rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		        	rlp.width /= 2;
		        }
		        else
		        	rlp.width /= 3;
		        priceView.setLayoutParams(rlp);
				((TextView)dialog.findViewById(ViewIds.TV_Trial_Message)).setText(all);
				dialog.findViewById(ViewIds.TV_Trial_Message).setVisibility(View.VISIBLE);
			}
    	}
		
		((TextView)dialog.findViewById(ViewIds.TV_Action)).setText(dataHolder.actionText);
		((TextView)dialog.findViewById(ViewIds.TV_Type)).setText(subType);
		// The price reads "0" whenever trialDays is non-zero, including negative values.
		String price = dataHolder.trialDays == 0 ? dataHolder.amount : "0";
		((TextView)dialog.findViewById(ViewIds.TV_Price)).setText(Html.fromHtml(dataHolder.currencySymbol) + price);
		if (!isLtr)
			((ImageView)dialog.findViewById(ViewIds.IV_Footer)).setImageResource(DrawableIds.sp_footer_rtl);
	}
	
	private void applySoftInputMode() {
    	if (adjustForKeyboard)
    		dialog.getWindow().setSoftInputMode(softInputModeHint);
    	else
    		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	/**
	 * Builds the card form and resets the spinner positions and calendar that updateConfirmButton
	 * relies on. The year list holds six two-digit years starting at the current one, for example
	 * 25 to 30 in 2025.
	 */
	final void showCreditCardScreen() {
		showLayout(LayoutIds.creditcard);

    	expMonthPos = expYearPos = 0;
    	calendar = Calendar.getInstance();

    	approveButton = (Button) dialog.findViewById(ViewIds.B_ApprovePayment);

    	cardNumberInput = (EditText) dialog.findViewById(ViewIds.ET_CC_Num);
    	expMonthSpinner = (Spinner) dialog.findViewById(ViewIds.S_CC_Exp_Month);
    	expYearSpinner = (Spinner) dialog.findViewById(ViewIds.S_CC_Exp_Year);
        cvvInput = (EditText) dialog.findViewById(ViewIds.ET_CC_CVV);

        ArrayAdapter<String> monthAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, resources.getStringArray(ApiIds.SP_Months));
        monthAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        expMonthSpinner.setAdapter(monthAdapter);
        
        int currentYear = calendar.get(Calendar.YEAR) - 2000;
        List<String> years = new ArrayList<String>();
        for (int i = currentYear; i <= currentYear + 5; i++) {
        	years.add("" + i);
        }
        
        ArrayAdapter<String> yearsAapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, years);
        yearsAapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        expYearSpinner.setAdapter(yearsAapter);

        cardNumberInput.addTextChangedListener(cardWatcher);
        cvvInput.addTextChangedListener(cardWatcher);
        // The CVV click listener is skipped on one specific device model, as reported by
        // Build.MODEL.
        if (!Build.MODEL.equals("ADT-1"))
        	cvvInput.setOnClickListener(new ProxyClickListener(this));
        expMonthSpinner.setOnItemSelectedListener(spinnerListener);
        expYearSpinner.setOnItemSelectedListener(spinnerListener);

        // With a trial, the approve button shows the grace-period wording.
        if (dataHolder.trialDays > 0)
        	approveButton.setText(StringIds.SP_B_ApprovePayment_Grace);
        approveButton.setOnClickListener(new SubmitClickListener2(this));

        applySoftInputMode();
        dialog.show();
	}
	
	/**
	 * pinIndex and pinEntered are reset before the watchers are attached, so the first digit
	 * builds on an empty string. Each box is masked with PasswordMaskMethod.
	 */
	final void showPinScreen() {
    	showLayout(LayoutIds.pincode_enter);
    	
    	pinIndex = 0;
    	pinEntered = "";
    	
    	PinEntryWatcher watcher = new PinEntryWatcher(this);
    	
        pinBox1 = (EditText)dialog.findViewById(ViewIds.ET_PC_Num1);
        pinBox2 = (EditText)dialog.findViewById(ViewIds.ET_PC_Num2);
        pinBox3 = (EditText)dialog.findViewById(ViewIds.ET_PC_Num3);
        pinBox4 = (EditText)dialog.findViewById(ViewIds.ET_PC_Num4);
        pinBox1.setTransformationMethod(new PasswordMaskMethod(this));
        pinBox2.setTransformationMethod(new PasswordMaskMethod(this));
        pinBox3.setTransformationMethod(new PasswordMaskMethod(this));
        pinBox4.setTransformationMethod(new PasswordMaskMethod(this));
        pinBox1.addTextChangedListener(watcher);
        pinBox2.addTextChangedListener(watcher);
        pinBox3.addTextChangedListener(watcher);
        pinBox4.addTextChangedListener(watcher);

        dialog.findViewById(ViewIds.B_ForgotCodeOrChangeCard).setOnClickListener(new CancelClickListener(this));
        
        pinBox1.requestFocus();
        applySoftInputMode();
        dialog.show();
	}
	
	/**
	 * Shows the card's last four digits after a fixed mask and picks a logo by cardType. Codes 0,
	 * 1, 2 and 4 have their own images; any other value, such as 3, keeps the default image. There
	 * is no text entry on this screen, so the keyboard is always hidden.
	 */
	final void showPinConfirmation() {
    	showLayout(LayoutIds.pincode);
    	
        ((TextView)dialog.findViewById(ViewIds.TV_PC_Last4Digits)).setText(maskPrefix + last4Source);
        
        int cardResource = DrawableIds.sp_card_default;
        switch (cardType) {
        case cardTypeVisa:
        	cardResource = DrawableIds.sp_card_v;
        	break;
        case cardTypeMaster:
        	cardResource = DrawableIds.sp_card_mc;
        	break;
        case cardTypeAmex:
        	cardResource = DrawableIds.sp_card_ae;
        	break;
        case cardTypeDevice:
        	cardResource = DrawableIds.sp_card_dev;
        	break;
        }
        ((ImageView)dialog.findViewById(ViewIds.IV_CC_Logo)).setImageResource(cardResource);
        
        Button b = (Button) dialog.findViewById(ViewIds.B_Confirm);
        if (dataHolder.trialDays > 0)
        	b.setText(StringIds.SP_B_ApprovePayment_Grace);
        b.setOnClickListener(new SubmitClickListener(this));
        dialog.findViewById(ViewIds.B_CancelOrChangeCard).setOnClickListener(new ResetPinClickListener(this));
        
        b.requestFocus();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.show();
	}
	
	/**
	 * Builds its dialog directly instead of through showLayout, so no logo or price is shown.
	 * setCancelable(false) stops the back key from closing it; only the Cancel button leaves. It
	 * uses PinTextWatcher rather than the entry screen's watcher.
	 */
	final void showPinSetup() {
		hideProgress();
		
		dialog = new Dialog(context, StyleIds.SPDialogTheme);
    	dialog.setContentView(LayoutIds.pincode_setup);
    	dialog.setCancelable(false);
    	dialog.setCanceledOnTouchOutside(false);
    	
    	WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

    	wmlp.gravity = Gravity.TOP;
    	wmlp.y = 5;

    	pinSetupMode = true;
    	pinIndex = 0;
    	pinEntered = "";
    	
    	PinTextWatcher watcher = new PinTextWatcher(this);
    	
    	pinBox1 = (EditText) dialog.findViewById(ViewIds.ET_PC_Num1);
        pinBox2 = (EditText)dialog.findViewById(ViewIds.ET_PC_Num2);
        pinBox3 = (EditText)dialog.findViewById(ViewIds.ET_PC_Num3);
        pinBox4 = (EditText)dialog.findViewById(ViewIds.ET_PC_Num4);
        pinBox1.setTransformationMethod(new PasswordMaskMethod(this));
        pinBox2.setTransformationMethod(new PasswordMaskMethod(this));
        pinBox3.setTransformationMethod(new PasswordMaskMethod(this));
        pinBox4.setTransformationMethod(new PasswordMaskMethod(this));
        pinBox1.addTextChangedListener(watcher);
        pinBox2.addTextChangedListener(watcher);
        pinBox3.addTextChangedListener(watcher);
        pinBox4.addTextChangedListener(watcher);
        dialog.findViewById(ViewIds.B_Cancel).setOnClickListener(new CancelButtonListener(this));

        if (!isLtr)
			((ImageView)dialog.findViewById(ViewIds.IV_Footer)).setImageResource(DrawableIds.sp_footer_rtl);
		
    	pinBox1.requestFocus();
        applySoftInputMode();
    	dialog.show();
	}

	/**
	 * Must run after showCreditCardScreen, because it reads that screen's inputs and calendar. The
	 * month text must parse as an integer. The button is enabled for 8 to 17 card characters, at
	 * least 3 CVV characters, and either a later year or a month above Calendar.MONTH.
	 * Calendar.MONTH starts at 0, so in March (2) month 03 of the current year passes and 02 does
	 * not. The colors are only changed when the enabled state actually flips.
	 */
	final void updateConfirmButton() {
        cardNumber = cardNumberInput.getText().toString();
        expMonthText = expMonthSpinner.getSelectedItem().toString();
        expMonth = Integer.parseInt(expMonthText);
        expYear = Integer.parseInt(expYearSpinner.getSelectedItem().toString());
        cvv = cvvInput.getText().toString();
        
        if (cardNumber.length() >= 8 && cardNumber.length() <= 17 && cvv.length() >= 3 && 
                (expYear > calendar.get(Calendar.YEAR) - 2000 || expMonth > calendar.get(Calendar.MONTH))) {
            if (!approveButton.isEnabled()) {
            	approveButton.setBackgroundResource(DrawableIds.sp_b_green);
                approveButton.setTextColor(resources.getColor(ColorIds.SP_White));
                approveButton.setEnabled(true);
            }
        } else {
            if (approveButton.isEnabled()) {
            	approveButton.setBackgroundResource(DrawableIds.sp_b_gray);
                approveButton.setTextColor(resources.getColor(ColorIds.SP_Black));
                approveButton.setEnabled(false);
            }
        }
	}
	
	/**
	 * Luhn checksum. Walking from the rightmost digit, every second digit is doubled, and a result
	 * above 9 becomes (value % 10) + 1; for example 7 gives 14, which becomes 5. For "79927398713"
	 * the plain digits sum to 42 and the doubled ones to 28, so the total of 70 is valid. Any
	 * non-digit returns false. An empty string sums to 0 and returns true.
	 */
	public boolean isValidCardNumber(String number) {
		boolean valid = true;
		
		// Get the length of digits in the credit card number
        int numberOfDigits = number.length();
        // Initialise the 1st checksum total value
        int checkSumTotal1 = 0;
        // Initialise the 2nd checksum total value
        int checkSumTotal2 = 0;
        // Set the first value for the checksum multiplier
        int multiplier = 0;
        
        for (int i = numberOfDigits - 1; i >= 0; i--) {
            String digitAtCurrentIndexString = number.substring(i, i + 1);
            int digitAtCurrentIndex;
            try {
            	digitAtCurrentIndex = Integer.parseInt(digitAtCurrentIndexString);
            } catch (Exception e) {
            	valid = false;
            	break;
            }
            if (multiplier != 0) {
                int doubledDigit = 2 * digitAtCurrentIndex;
                if (doubledDigit > 9) {
                    // If result is greater than 9 with a 2-digit number, add the two
                    // digits together to get a single-digit number
                    doubledDigit = (doubledDigit % 10) + 1;
                }
                checkSumTotal1 = checkSumTotal1 + doubledDigit;
            } else {
                checkSumTotal2 = checkSumTotal2 + digitAtCurrentIndex;
            }
            // Change the value of multipler from 0 to 1 and 1 to 0 for the next digit
            multiplier = (multiplier == 0) ? 1 : 0;
        }
        checkSumTotal1 = checkSumTotal1 + checkSumTotal2;
        
        if (valid && checkSumTotal1 % 10 == 0)
        	valid = true;
        else
        	valid = false;
        
		return valid;
	}
	
	/**
	 * Accepts up to four digits, repeated "dddd-" groups, or repeated groups of "dddd-" followed
	 * by up to four digits; for example "1234-56" matches the third form.
	 */
	static final Pattern datePattern = Pattern.compile("([0-9]{0,4})|([0-9]{4}-)+|([0-9]{4}-[0-9]{0,4})+");
	
	/**
	 * initialize concatenates this with keySuffix and two more literals to form the DES key
	 * material.
	 */
	final String keyPrefix = "KEY_PART_1_";
	/**
	 * These codes select the card logo in showPinConfirmation. They are compile-time constants, so
	 * they can serve as switch labels.
	 */
	private final int cardTypeVisa = 0;
	private final int cardTypeMaster = 1;
	private final int cardTypeAmex = 2;
	private final int cardTypeDevice = 4;
	final String keySuffix = "KEY_PART_2_";
	/**
	 * Prepended to last4Source on the confirmation screen, so "1234" is shown as "XXXXXXXXX-1234".
	 */
	private final String maskPrefix = "XXXXXXXXX-";
}
