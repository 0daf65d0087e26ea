package com.brivira.vod;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Html;
import android.text.InputType;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.melrerel.MelrerelObserver;
import com.google.android.gms.cast.CastDevice;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.Executor;

/**
 * Hosts the account, sales, subscription, message and view-setting screens. All of them share the
 * single accountDialog field, so opening one screen replaces the previous one.
 */
public class VodActivity extends android.support.v4.app.t implements GestureDetector.OnGestureListener, MelrerelObserver {

	private com.google.android.gms.cast.k castManager;
	int trialDays;
	String infoText;
	String detailText;
	String noteText;
	private boolean optionEnabled;
	int stateCode;
	private android.support.v7.c.r mediaRouter;
	CastDevice castDevice;
	boolean offlineMode;
	String[] paymentMethods;
	boolean viewHistoryEnabled;
	String defaultLanguage;
	String defaultSubtitleName;
	boolean kidsMode;
	int subscribeState;
	private View contentView;
	private TextView headerText;
	private TextView footerText;
	private View headerView;
	private View footerView;
	private GestureDetector gestureDetector;
	private int gestureStartX;
	private int gestureStartY;
	private float gestureVelocity;
	private int gestureThreshold;
	private TextView statusText;
	private ImageView statusIcon;
	private int outputScreen;
	int videoQuality;
	int videoResume;
	int directPlay;
	String deviceType;
	private String accountColorOn;
	private String salesColorOff;
	private String salesColorOn;
	/**
	 * Together with selectedIconOff, this holds the look to restore on the home-menu entry that
	 * was last highlighted. showAccount and openSales set both.
	 */
	private String selectedColorOff;
	private TextView selectedLabel;
	private ImageView selectedIcon;
	Dialog accountDialog;
	int versionCode;
	private String versionName;
	private String accountColorOff;
	private View.OnClickListener homeClickListener;
	private View.OnClickListener accountClickListener;
	private int selectedIconOff;
	EditText emailEdit;
	EditText deviceCodeEdit;
	private DialogInterface.OnKeyListener dialogKeyListener;
	Runnable pendingRunnable;
	boolean isPhone;
	boolean isTv;
	/**
	 * Holds the setting's value at the moment a chooser opens, so the chooser listeners can
	 * compare with it or restore it.
	 */
	int savedChoice;
	Resources resources;
	boolean dialogShifted;
	/**
	 * Cleared every time showAccountDialog builds a dialog.
	 */
	boolean dialogPositioned;
	/**
	 * One-shot flag. openSales sets it before building its dialog, and showAccountDialog clears it
	 * afterwards, so only that one sales dialog gets the shifted x offset.
	 */
	private boolean salesMode;
	private final int firstRequestCode;
	private final int secondRequestCode;
	private final int thirdRequestCode;
	private final int bufferSize;
	private final int minItems;
	private final int maxItems;
	final Object syncLock;
	private final int pageSize;
	private final int animDuration;
	private final int fetchLimit;
	private final int tabMessagesId;
	private final int searchDelay;
	private boolean outputScreenEnabled;
	private final boolean castEnabled;
	private final boolean loggingEnabled;
	private final boolean analyticsEnabled;
	private final boolean pushEnabled;
	private final boolean debugEnabled;
	private final String appTag;
	private final boolean trackingEnabled;
	final AppSettings appSettings;
	final String[] supportedLanguages;
	private final int dialogWidth;
	private final int dialogHeight;
	private final int dialogMargin;
	private Executor executor;
	boolean initialized;
	String statusMessage;
	boolean refreshing;
	private boolean paused;
	String languageCode;
	final LinkedList<UserMessage> userMessages;
	boolean versionClickDisabled;
	boolean canSubscribe;
	AccountInfo account;
	UserMessage currentMessage;
	/**
	 * currentView and currentText are scratch references that each screen method reuses. They hold
	 * nothing meaningful between calls.
	 */
	View currentView;
	TextView currentText;
	ProgressDialog progressDialog;
	String subscribePrice;
	String subscribeLabel;
	String subscribeComment;
	/**
	 * Zero-based position into userMessages. updateMessageView only acts while it lies in
	 * 0..size-1.
	 */
	int messageIndex;

	/**
	 * Builds the shared account dialog from a layout and places it at the top corner, left or
	 * right depending on text direction. Any dialog that is still showing is dismissed first. The
	 * dialog is not shown here; callers fill it in and call show().
	 */
	@SuppressLint("RtlHardcoded")
	private void showAccountDialog(int layoutResourceId, boolean setPassFlags) {

		if ((accountDialog != null) && accountDialog.isShowing()) {
			dismissAccountDialog();
		}
		if (isPhone) {
			accountDialog = new Dialog(this, StyleRes.MyDialogTheme_F);
		} else {
			accountDialog = new TouchAwareDialog(this, this, StyleRes.Dialog_Account);
			accountDialog.setOnKeyListener(dialogKeyListener);
			// The account screens on non-phone devices keep the content behind them undimmed.
			accountDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}

		accountDialog.setContentView(layoutResourceId);
		navigateTo("ACCOUNT");
		// This is the window's own attributes object, so the changes below apply to this dialog's
		// placement.
		final WindowManager.LayoutParams layoutParams = accountDialog.getWindow().getAttributes();

		// Shifted and sales dialogs sit 100 px in from the edge; all others sit at the edge. All
		// of them sit 70 px from the top.
		if (dialogShifted || salesMode) {
			layoutParams.x = 100;
		} else {
			layoutParams.x = 0;
		}
		layoutParams.y = 70;

		if (com.brivira.library.DeviceConfig.rightToLeft) {
			layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
		} else {
			layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		}

		// Input dialogs open with the soft keyboard shown
		if (setPassFlags) {
			accountDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
		currentView = accountDialog.findViewById(ViewIds.RL_Account_Back);
		if (currentView != null) {
			currentView.setOnClickListener(accountClickListener);
		}
		currentView = accountDialog.findViewById(ViewIds.RL_Account_Edit);
		// The edit row is only clickable on TV.
		if (isTv && (currentView != null)) {
			currentView.setOnClickListener(accountClickListener);
		}
		currentView = accountDialog.findViewById(ViewIds.IV_Home_Button);
		if (currentView != null) {
			currentView.setOnClickListener(homeClickListener);
		}
		dialogPositioned = false;

		// This must stay after the placement code above, which reads salesMode.
		salesMode = false;
	}

	/**
	 * In offline mode only the offline notice is shown and no account dialog is built.
	 */
	final void showAccount() {
		if (offlineMode) {
			showResourceDialog(StringResourceIds.T_OfflineMode, StringResourceIds.M_OfflineMode);
			return;
		}

		if (account.subscribed) {
			showAccountDialog(LayoutIds.a_subscribed, false);
			String strNewSubEndDate = "";
			try {
				// The end date arrives as month/day/year and is shown one day earlier as
				// day/month/year, without zero padding. For example, 10/01 becomes 30/9 of the
				// same year.
				SimpleDateFormat oldDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
				Calendar newSubEndDate = Calendar.getInstance();
				newSubEndDate.setTime(oldDateFormat.parse(account.subscriptionEndDate));
				newSubEndDate.add(Calendar.DAY_OF_YEAR, -1);

				strNewSubEndDate = newSubEndDate.get(Calendar.DATE) + "/" + (newSubEndDate.get(Calendar.MONTH) + 1) + "/" + newSubEndDate.get(Calendar.YEAR);
			} catch (ParseException e) {
				LogEvent(appSettings.logException, "Exception", "ParseException - \ne = " + e);
				// If the date cannot be parsed, the end-date field is left blank.
				strNewSubEndDate = "";
			}
			((TextView) accountDialog.findViewById(ViewIds.TV_Account_SubEndDate)).setText(strNewSubEndDate);

			// A cancelled subscription shows no arrow and gets no click listener on its status
			// row.
			if (account.cancelled) {
				((TextView) accountDialog.findViewById(ViewIds.TV_Account_SubStatus)).setText(getString(StringResourceIds.TV_Account_SubStatus_Cancelled));
				accountDialog.findViewById(ViewIds.IV_Account_SubStatus_Arrow).setVisibility(View.INVISIBLE);
			} else {
				((TextView) accountDialog.findViewById(ViewIds.TV_Account_SubStatus)).setText(getString(StringResourceIds.TV_Account_SubStatus_Subscribed));
				if (!kidsMode) {
					accountDialog.findViewById(ViewIds.RL_Account_SubStatus).setOnClickListener(new SubStatusClickListener(this));
				}
			}
		} else {
			showAccountDialog(LayoutIds.a_unsubscribed, false);
			currentView = accountDialog.findViewById(ViewIds.LL_Account_Subscribe);
			if (currentView != null) {
				// The subscribe section is made visible only outside kids mode and when
				// subscribing is allowed. Otherwise it keeps the visibility set in the layout.
				if (!kidsMode && canSubscribe) {
					currentView.setVisibility(View.VISIBLE);

					currentView = accountDialog.findViewById(ViewIds.B_Account_Subscribe);
					if (currentView != null) {
						currentView.setOnClickListener(new SubscribeClickListener(this));
					}
				}
			}
		}

		// On larger screens, highlight the Account entry in the home menu and remember its "off"
		// look so it can be restored later.
		if (!isPhone) {
			selectedLabel = (TextView) findViewById(ViewIds.TV_Home_Account);
			selectedLabel.setTextColor(Color.parseColor(accountColorOn));
			selectedIcon = (ImageView) findViewById(ViewIds.IV_Home_Account);
			selectedIcon.setImageResource(DrawableIds.l_i_account_on);
			selectedColorOff = accountColorOff;
			selectedIconOff = DrawableIds.l_i_account_off;
		}

		String strAccountLabel = getCustomerId();
		// Accounts flagged tuAccount get the "_TU" suffix after the customer id.
		if (account.tuAccount) {
			strAccountLabel += "_TU";
		}

		currentText = (TextView) accountDialog.findViewById(ViewIds.TV_Account_Number);
		currentText.setText(strAccountLabel);
		currentView = accountDialog.findViewById(ViewIds.RL_Account_Number);

		// A missing email, an empty one, or the literal text "null" all count as no email. In that
		// case the header asks for an update and the email field keeps its layout text.
		if ((account.email == null) || account.email.isEmpty() || account.email.equalsIgnoreCase("null")) {
			((TextView) accountDialog.findViewById(ViewIds.TV_Account_Email_Header)).setText(getString(StringResourceIds.TV_Account_Update_Email));
		} else {
			((TextView) accountDialog.findViewById(ViewIds.TV_Account_Email)).setText(account.email);
		}

		((TextView) accountDialog.findViewById(ViewIds.TV_Account_Credits)).setText("" + account.credits);

		// In kids mode the account rows get no listeners. Their headers are greyed and their
		// arrows hidden.
		if (!kidsMode) {
			accountDialog.findViewById(ViewIds.RL_Account_Email).setOnClickListener(new EmailClickListener(this));
			accountDialog.findViewById(ViewIds.RL_Account_UserMessages).setOnClickListener(new UserMessagesClickListener(this));
			accountDialog.findViewById(ViewIds.RL_Account_ConnectDevices).setOnClickListener(new ConnectDevicesClickListener(this));
			accountDialog.findViewById(ViewIds.RL_Account_ViewSettings).setOnClickListener(new ViewSettingsClickListener(this));
		} else {
			int disabledColor = resources.getColor(ColorIds.A_Value);
			((TextView) accountDialog.findViewById(ViewIds.TV_Account_UserMessages_Header)).setTextColor(disabledColor);
			((TextView) accountDialog.findViewById(ViewIds.TV_Account_Email_Header)).setTextColor(disabledColor);
			((TextView) accountDialog.findViewById(ViewIds.TV_Account_ConnectDevices_Header)).setTextColor(disabledColor);
			((TextView) accountDialog.findViewById(ViewIds.TV_Account_ViewSettings_Header)).setTextColor(disabledColor);
			accountDialog.findViewById(ViewIds.IV_Account_UserMessages_Arrow).setVisibility(View.INVISIBLE);
			accountDialog.findViewById(ViewIds.IV_Account_Email_Arrow).setVisibility(View.INVISIBLE);
			accountDialog.findViewById(ViewIds.IV_Account_ConnectDevices_Arrow).setVisibility(View.INVISIBLE);
			accountDialog.findViewById(ViewIds.IV_Account_ViewSettings_Arrow).setVisibility(View.INVISIBLE);
			// The subscription-status row only exists in the subscribed layout, so it is only
			// greyed there.
			if (account.subscribed) {
				((TextView) accountDialog.findViewById(ViewIds.TV_Account_SubStatus_Header)).setTextColor(disabledColor);
				accountDialog.findViewById(ViewIds.IV_Account_SubStatus_Arrow).setVisibility(View.INVISIBLE);
			}
		}

		// The service row stays clickable even in kids mode.
		accountDialog.findViewById(ViewIds.RL_Account_Service).setOnClickListener(new ServiceClickListener(this));

		currentText = (TextView) accountDialog.findViewById(ViewIds.TV_Account_Version);
		currentText.setText(versionName + " (" + versionCode + ")");
		if (!versionClickDisabled) {
			currentText.setOnClickListener(new VersionClickListener(this));
		}

		// kids mode is only offered for device types "12" and "19"
		currentView = accountDialog.findViewById(ViewIds.RL_Account_KidsMode);
		// deviceType must be non-null here.
		if (!deviceType.equals("12") && !deviceType.equals("19")) {
			currentView.setVisibility(View.GONE);
		} else {
			currentView.setOnClickListener(new KidsModeClickListener(this));
			currentText = (TextView) accountDialog.findViewById(ViewIds.TV_Account_KidsMode);
			// The label shows the action a tap will perform, so the "off" text appears while kids
			// mode is on.
			if (kidsMode) {
				currentText.setText(StringResourceIds.TV_KidsModeOff);
			} else {
				currentText.setText(StringResourceIds.TV_KidsModeOn);
			}
		}

		accountDialog.show();
	}

	final void openSales() {
		// This must be set before showAccountDialog, which reads it for the x offset and then
		// clears it.
		salesMode = true;

		showAccountDialog(LayoutIds.sales, false);

		if (!isPhone) {
			selectedLabel = (TextView) findViewById(ViewIds.TV_Home_Sales);
			selectedLabel.setTextColor(Color.parseColor(salesColorOn));
			selectedIcon = (ImageView) findViewById(ViewIds.IV_Home_Sales);
			selectedIcon.setImageResource(DrawableIds.l_i_sales_on);
			selectedColorOff = salesColorOff;
			selectedIconOff = DrawableIds.l_i_sales_off;
		}

		accountDialog.findViewById(ViewIds.RL_Account_SubmitVoucher).setOnClickListener(new SubmitVoucherClickListener(this));
		accountDialog.findViewById(ViewIds.RL_Account_Bundles).setOnClickListener(new BundlesClickListener(this));

		accountDialog.show();
	}

	final void showEmailEdit() {
		showAccountDialog(LayoutIds.a_input, true);

		((TextView) accountDialog.findViewById(ViewIds.TV_Account_Edit)).setText(getString(StringResourceIds.TV_Account_Email));
		emailEdit = (EditText) accountDialog.findViewById(ViewIds.ET_Account_Edit);
		if (!isTv) {
			emailEdit.setBackgroundResource(DrawableIds.a_line_bg_d);
		}
		emailEdit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		emailEdit.setText(account.email);
		// Places the cursor after any existing email. A null email puts it at position 0.
		emailEdit.setSelection(account.email != null ? account.email.length() : 0);

		emailEdit.setOnEditorActionListener(new EmailEditorListener(this));
		accountDialog.show();
	}

	/**
	 * This dialog is built directly rather than through showAccountDialog. It keeps the default
	 * window placement, skips navigateTo, and does not dismiss a previous dialog. progressDialog
	 * must be non-null because it is dismissed at the end.
	 */
	final void showUserMessages() {
		accountDialog = new TouchDialog(this, this, StyleRes.Dialog_Account);
		accountDialog.setOnKeyListener(dialogKeyListener);
		accountDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		accountDialog.setContentView(LayoutIds.a_usermessages);

		accountDialog.findViewById(ViewIds.IV_UserMessages_Left).setOnClickListener(new PreviousMessageClickListener(this));
		accountDialog.findViewById(ViewIds.IV_UserMessages_Right).setOnClickListener(new NextMessageClickListener(this));
		accountDialog.findViewById(ViewIds.B_UserMessages_OK).setOnClickListener(new MessagesOkClickListener(this));
		accountDialog.findViewById(ViewIds.B_UserMessages_Activate).setOnClickListener(new ActivateMessageClickListener(this));

		// With no messages, the navigation arrows and the activate button are hidden and a
		// placeholder text is shown.
		if (userMessages.size() > 0) {
			messageIndex = 0;
			updateMessageView();
		} else {
			accountDialog.findViewById(ViewIds.IV_UserMessages_Left).setVisibility(View.INVISIBLE);
			accountDialog.findViewById(ViewIds.IV_UserMessages_Right).setVisibility(View.INVISIBLE);
			accountDialog.findViewById(ViewIds.B_UserMessages_Activate).setVisibility(View.INVISIBLE);
			((TextView) accountDialog.findViewById(ViewIds.M_UserMessages)).setText(getString(StringResourceIds.TV_UserMessages_NoMessages));
		}
		accountDialog.show();
		progressDialog.dismiss();
	}

	final void activateMessage() {
		// Only unread messages trigger the mark-read task. currentMessage must already have been
		// set by updateMessageView.
		if (currentMessage.unread) {
			executeTaskWithIntegers(new MarkMessageReadTask(this), new Integer[]{Integer.valueOf(currentMessage.id)});
		}
	}

	final void updateMessageView() {
		// An out-of-range index is only logged, and the dialog keeps its previous content. For
		// example, with 3 messages and index 0, the left arrow is hidden, the right arrow is shown
		// and the title reads "... 1 / 3".
		if ((messageIndex >= 0) && (messageIndex <= (userMessages.size() - 1))) {
			currentMessage = userMessages.get(messageIndex);

			accountDialog.findViewById(ViewIds.IV_UserMessages_Left).setVisibility(((messageIndex > 0) ? View.VISIBLE : View.INVISIBLE));
			accountDialog.findViewById(ViewIds.IV_UserMessages_Right).setVisibility(((messageIndex < (userMessages.size() - 1)) ? View.VISIBLE : View.INVISIBLE));
			// Messages of type 1 have nothing to activate, so the button is hidden for them.
			accountDialog.findViewById(ViewIds.B_UserMessages_Activate).setVisibility(((currentMessage.type == 1) ? View.INVISIBLE : View.VISIBLE));
			((TextView) accountDialog.findViewById(ViewIds.T_UserMessages)).setText(getString(StringResourceIds.TV_UserMessages_Message) + " " + (messageIndex + 1) + " / " + userMessages.size());
			((TextView) accountDialog.findViewById(ViewIds.M_UserMessages)).setText(currentMessage.text);
		} else {
			logIndexError("A_UM_UpdateMessage - getView - iCurrentMessage = ", messageIndex, "0," + (userMessages.size() - 1));
		}
	}

	final void showConnectDevices() {
		showAccountDialog(LayoutIds.a_connectdevices, false);

		((TextView) accountDialog.findViewById(ViewIds.TV_Account_Edit)).setText(getString(StringResourceIds.TV_Account_ConnectDevices));
		// Subscribers can create and list device codes. Non-subscribers can only verify one. Only
		// the enabled rows get the active colour, arrows and listeners; the others stay as they
		// are in the layout.
		if (account.subscribed) {
			accountDialog.findViewById(ViewIds.RL_Account_CreateDeviceCode).setOnClickListener(new CreateDeviceCodeClickListener(this));
			((TextView) accountDialog.findViewById(ViewIds.TV_Account_CreateDeviceCode)).setTextColor(resources.getColor(ColorIds.A_Field_Right));
			accountDialog.findViewById(ViewIds.IV_Account_CreateDeviceCode_Arrow).setVisibility(View.VISIBLE);
			accountDialog.findViewById(ViewIds.RL_Account_ShowDeviceCodes).setOnClickListener(new ShowDeviceCodesClickListener(this));
			((TextView) accountDialog.findViewById(ViewIds.TV_Account_ShowDeviceCodes)).setTextColor(resources.getColor(ColorIds.A_Field_Right));
			accountDialog.findViewById(ViewIds.IV_Account_ShowDeviceCodes_Arrow).setVisibility(View.VISIBLE);
		} else {
			accountDialog.findViewById(ViewIds.RL_Account_VerifyDeviceCode).setOnClickListener(new VerifyDeviceCodeClickListener(this));
			((TextView) accountDialog.findViewById(ViewIds.TV_Account_VerifyDeviceCode)).setTextColor(resources.getColor(ColorIds.A_Field_Right));
			accountDialog.findViewById(ViewIds.IV_Account_VerifyDeviceCode_Arrow).setVisibility(View.VISIBLE);
		}
		accountDialog.show();
	}

	final void showDeviceCodeInput() {
		showAccountDialog(LayoutIds.a_input, true);

		((TextView) accountDialog.findViewById(ViewIds.TV_Account_Edit)).setText(getString(StringResourceIds.TV_Account_VerifyDeviceCode));
		deviceCodeEdit = (EditText) accountDialog.findViewById(ViewIds.ET_Account_Edit);
		if (!isTv) {
			deviceCodeEdit.setBackgroundResource(DrawableIds.a_line_bg_d);
		}
		deviceCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		deviceCodeEdit.setOnEditorActionListener(new DeviceCodeEditorListener(this));
		accountDialog.show();
	}

	final void showViewSettings() {
		showAccountDialog(LayoutIds.a_viewsettings, false);
        String strQuality;
		((TextView) accountDialog.findViewById(ViewIds.TV_Account_Edit)).setText(getString(StringResourceIds.TV_Account_ViewSettings));

        // The values 0, 1 and 2 must match the item order in showVideoQualityChooser. Any other
        // value shows an empty label. The same index mapping applies to videoResume and directPlay
        // below.
        switch (videoQuality) {
            case 0: {
                strQuality = getString(StringResourceIds.TV_Account_VideoQuality_Auto);
                break;
            }
            case 1: {
                strQuality = getString(StringResourceIds.TV_Account_VideoQuality_Low);
                break;
            }
            case 2: {
                strQuality = getString(StringResourceIds.TV_Account_VideoQuality_High);
                break;
            }
            default: {
                strQuality = "";
            }
        }
        ((TextView) accountDialog.findViewById(ViewIds.TV_Account_VideoQuality)).setText(strQuality);
        accountDialog.findViewById(ViewIds.RL_Account_VideoQuality).setOnClickListener(new VideoQualityClickListener(this));

        String strVideoResume;
        switch (videoResume) {
            case 0: {
                strVideoResume = getString(StringResourceIds.TV_Account_VideoResume_Ask);
                break;
            }
            case 1: {
                strVideoResume = getString(StringResourceIds.TV_Account_VideoResume_Resume);
                break;
            }
            case 2: {
                strVideoResume = getString(StringResourceIds.TV_Account_VideoResume_Restart);
                break;
            }
            default: {
                strVideoResume = "";
            }
        }
        ((TextView) accountDialog.findViewById(ViewIds.TV_Account_VideoResume)).setText(strVideoResume);
        accountDialog.findViewById(ViewIds.RL_Account_VideoResume).setOnClickListener(new VideoResumeClickListener(this));

        String strDirectPlay;
        switch (directPlay) {
            case 0: {
                strDirectPlay = getString(StringResourceIds.TV_Account_DirectPlay_No);
                break;
            }
            case 1: {
                strDirectPlay = getString(StringResourceIds.TV_Account_DirectPlay_Yes);
                break;
            }
            case 2: {
                strDirectPlay = getString(StringResourceIds.TV_Account_DirectPlay_KidsModeYes);
                break;
            }
            default: {
                strDirectPlay = "";
            }
        }
        ((TextView) accountDialog.findViewById(ViewIds.TV_Account_DirectPlay)).setText(strDirectPlay);
        accountDialog.findViewById(ViewIds.RL_Account_DirectPlay).setOnClickListener(new DirectPlayClickListener(this));

        ((TextView) accountDialog.findViewById(ViewIds.TV_Account_ViewHistory)).setText(viewHistoryEnabled ? StringResourceIds.TV_Account_ViewHistory_Enabled :
                StringResourceIds.TV_Account_ViewHistory_Disabled);
        currentView = accountDialog.findViewById(ViewIds.RL_Account_ViewHistory);
        if (currentView != null) {
            currentView.setOnClickListener(new ViewHistoryToggleListener(this));
        }

        currentView = accountDialog.findViewById(ViewIds.RL_Account_ViewHistory_Clear);
        if (currentView != null) {
            currentView.setOnClickListener(new ViewHistoryClearListener(this));
        }

        // The default subtitle name is only shown when a default language is set. Otherwise the
        // field keeps its layout text.
        if (defaultLanguage != null && !defaultLanguage.isEmpty()) {
            ((TextView) accountDialog.findViewById(ViewIds.TV_Account_SubtitlesDefault)).setText(defaultSubtitleName);
        }
        accountDialog.findViewById(ViewIds.RL_Account_SubtitlesDefault).setOnClickListener(new SubtitlesDefaultClickListener(this));

        // The payment chooser only appears when there is more than one payment method.
        if (paymentMethods != null && paymentMethods.length > 1) {
            currentView = accountDialog.findViewById(ViewIds.RL_Account_ChoosePayment);
            if (currentView != null) {
                currentView.setVisibility(View.VISIBLE);
                currentView.setOnClickListener(new ChoosePaymentClickListener(this));
            }
        }

        currentView = accountDialog.findViewById(ViewIds.RL_Account_CheckSpeed);
        if (currentView != null) {
            currentView.setOnClickListener(new CheckSpeedClickListener(this));
        }

        // The values 0, 1 and 2 are indices into the output-screen choices. Other values leave the
        // label blank.
        if (outputScreenEnabled) {
            String strOutputScreen;
            switch (outputScreen) {
				case 0:
					strOutputScreen = "Device";
					break;
                case 1:
                    strOutputScreen = "ChromeCast";
                    break;
                case 2:
                    strOutputScreen = getString(StringResourceIds.TV_Account_DirectPlay_KidsModeYes);
                    break;
                default:
                    strOutputScreen = "";
            }
            ((TextView) accountDialog.findViewById(ViewIds.TV_Account_OutputScreen)).setText(strOutputScreen);
            accountDialog.findViewById(ViewIds.RL_Account_OutputScreen).setOnClickListener(new OutputScreenClickListener(this));

        }
        accountDialog.show();
	}

	/**
	 * The item order defines the stored value: 0 is auto, 1 is low and 2 is high. The current
	 * value is pre-checked.
	 */
	final void showVideoQualityChooser() {
        savedChoice = videoQuality;
		String[] listItems = {getString(StringResourceIds.TV_Account_VideoQuality_Auto), getString(StringResourceIds.TV_Account_VideoQuality_Low),
                getString(StringResourceIds.TV_Account_VideoQuality_High)};
        createAlertBuilder().setTitle(StringResourceIds.TV_Account_VideoQuality).setSingleChoiceItems(listItems, videoQuality,
                new VideoQualityChoiceListener(this)).setPositiveButton(StringResourceIds.Confirmation,
                new VideoQualityConfirmListener(this)).setNegativeButton(StringResourceIds.Cancel, null).setCancelable(true).show();
	}

	final void showVideoResumeChooser() {
		savedChoice = videoResume;
		String[] listItems = {getString(StringResourceIds.TV_Account_VideoResume_Ask), getString(StringResourceIds.TV_Account_VideoResume_Resume), getString(StringResourceIds.TV_Account_VideoResume_Restart)};
		createAlertBuilder().setTitle(StringResourceIds.TV_Account_VideoResume).setSingleChoiceItems(listItems, videoResume, new VideoResumeChoiceListener(this)).setPositiveButton(StringResourceIds.Confirmation,
				new VideoResumeConfirmListener(this)).setNegativeButton(StringResourceIds.Cancel, null).setCancelable(true).show();
	}

	final void showDirectPlayChooser() {
		savedChoice = directPlay;
		String[] listItems;
        // The third option, value 2, is only offered on device types "12" and "19". The other
        // device types get just values 0 and 1.
        if (deviceType.equals("12")||deviceType.equals("19")) {
            listItems = new String[3];
            listItems[2] = getString(StringResourceIds.TV_Account_DirectPlay_KidsModeYes);
        } else {
            listItems = new String[2];
        }
		listItems[0] = getString(StringResourceIds.TV_Account_DirectPlay_No);
		listItems[1] = getString(StringResourceIds.TV_Account_DirectPlay_Yes);
		createAlertBuilder().setTitle(StringResourceIds.TV_Account_DirectPlay).setSingleChoiceItems(listItems, directPlay, new DirectPlayChoiceListener(this)).setPositiveButton(StringResourceIds.Confirmation,
				new DirectPlayConfirmListener(this)).setNegativeButton(StringResourceIds.Cancel, null).setCancelable(true).show();
	}

	/**
	 * If the HTML cannot be converted, the failure is logged and the dialog still opens with its
	 * layout text. progressDialog must be non-null.
	 */
	private void showServiceText(String message){
        showAccountDialog(LayoutIds.a_service, false);
        try {
            ((TextView) accountDialog.findViewById(ViewIds.TV_Account_Service)).setText(Html.fromHtml(message));
        } catch (Exception e) {
            LogEvent(appSettings.logException, "Exception", "Html.fromHtml(strHtmlText) failed - \ne = " + e);
        }
        accountDialog.show();
        progressDialog.dismiss();
    }

	final void openSubscribe() {
	    // subscribeLabel and subscribePrice must be non-null. If either is empty, only an error is
	    // shown and no dialog is built.
	    if (subscribeLabel.isEmpty() || subscribePrice.isEmpty()) {
			showErrorResource(StringResourceIds.T_Subscribe, StringResourceIds.M_SubscriptionNotUpdated);
			return;
        }
        showAccountDialog(LayoutIds.a_b_subscribe, false);
        // Centers this dialog, replacing the corner gravity that showAccountDialog set. The x and
        // y offsets are kept.
        accountDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        if (subscribeState != 1) {
            ((TextView) accountDialog.findViewById(ViewIds.TV_Account_Subscribe)).setText(subscribeLabel);
        } else {
            ((TextView) accountDialog.findViewById(ViewIds.TV_Account_Subscribe)).setText(getString(StringResourceIds.TV_Account_Subscribe_SubscribersOnly));
        }

        ((TextView) accountDialog.findViewById(ViewIds.TV_Account_Subscribe_Price)).setText(subscribePrice);

        currentView = accountDialog.findViewById(ViewIds.TV_Account_Back);
        // For subscribeState 1, the title becomes subscribers-only and the back control is
        // relabelled "Back". The back listener is attached in every state.
        if (subscribeState == 1) {
            ((TextView) currentView).setText(getString(StringResourceIds.Back));
        }
        currentView.setOnClickListener(new SubscribeBackClickListener(this));

        final TextView subscribeButton = (TextView) accountDialog.findViewById(ViewIds.B_Account_Subscribe_Subscribe);
        // Any positive trial length switches the button to its trial wording.
        if (trialDays > 0) {
            subscribeButton.setText(getString(StringResourceIds.TV_Account_Subscribe_SubscribeTrial));
        }
        subscribeButton.setOnClickListener(new SubscribeConfirmClickListener(this));

        final TextView comment0 = (TextView) accountDialog.findViewById(ViewIds.TV_Account_Subscribe_Comments0);
        // An empty comment hides both the text and its marker.
        if (subscribeComment.isEmpty()) {
            accountDialog.findViewById(ViewIds.IV_Account_Subscribe_V0).setVisibility(View.GONE);
            comment0.setVisibility(View.GONE);
        } else {
            comment0.setText(subscribeComment);
        }

        // The markers for comments 1 to 4 depend only on their string resources. See
        // bindSubscribeComment.
        View v1 = accountDialog.findViewById(ViewIds.IV_Account_Subscribe_V1);
        bindSubscribeComment(StringResourceIds.TV_Account_Subscribe_Comments1, v1);

        View v2 = accountDialog.findViewById(ViewIds.IV_Account_Subscribe_V2);
        bindSubscribeComment(StringResourceIds.TV_Account_Subscribe_Comments2, v2);

        View v3 = accountDialog.findViewById(ViewIds.IV_Account_Subscribe_V3);
        bindSubscribeComment(StringResourceIds.TV_Account_Subscribe_Comments3, v3);

        View v4 = accountDialog.findViewById(ViewIds.IV_Account_Subscribe_V4);
        bindSubscribeComment(StringResourceIds.TV_Account_Subscribe_Comments4, v4);

        accountDialog.show();
    }

    // Hides the marker of a comment whose text is empty or starts with "*"
    private void bindSubscribeComment(int strResourceId, View comment1) {
        String strPrice = getString(strResourceId);

        // A null resource string is treated the same as an empty one. The comment text view itself
        // is not changed here.
        if ((strPrice == null) || strPrice.isEmpty() || strPrice.startsWith("*")) {
            comment1.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The confirmation screen shows the subscribed status and offers only the terminate action.
     */
    final void showUnsubscribe() {
        showAccountDialog(LayoutIds.a_b_unsubscribe, false);
        ((TextView) accountDialog.findViewById(ViewIds.TV_Account_SubStatus)).setText(getString(StringResourceIds.TV_Account_SubStatus_Subscribed));
        accountDialog.findViewById(ViewIds.B_Account_SubStatus_Terminate).setOnClickListener(new TerminateSubscriptionClickListener(this));
        accountDialog.show();
    }

}
