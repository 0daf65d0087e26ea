package com.brivira.vod;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import com.melrerel.MelrerelObserver;
import com.payment.ui.PaymentFlow;
import com.google.android.gms.cast.CastDevice;
import com.brivira.library.C_VideoView;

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
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import org.json.JSONException;
import org.json.JSONObject;

public class VodActivity
		extends FragmentActivity
		implements GestureDetector.OnGestureListener, MelrerelObserver {
	String messageSuffix;
	String accountInfo;

	/************ Chromecast content *********************/

	private android.support.v7.c.r castContext;

	private android.support.v7.c.o castSession;

	private CastCallback castCallback;

	CastDevice castDevice;
	com.google.android.gms.common.api.p apiClient;
	String castSessionId;

	String purchaseLabel;
	boolean offlineModeAllowed;
	boolean swipeLocked;
	String[] paymentModeNames;

	/*********** PAYMENT RELATED VARIABLES *****************/
	int paymentMode;
	private boolean adPlaying;
	String productId;
	String customVar;
	int purchaseType;

	/*********** GESTURE RELATED VARIABLES *****************/
	private GestureDetector gestureDetector;
	private static final int GESTURE_MODE_NONE = 0;
	private static final int GESTURE_MODE_SEEK = 1;
	private static final int GESTURE_MODE_BRIGHTNESS_VOL = 2;
	private int startBrightness;
	private int currentBrightness;
	private int startVolume;
	private int currentVolume;
	private TextView brightnessVolumeView;
	private ImageView brightnessVolumeIcon;
	private TextView jumpDeltaView;
	private AudioManager audioManager;
	private int maxVolume;
	private WindowManager.LayoutParams windowParams;

	private ConnectivityManager connectivityManager;
	private boolean ethernetConnected;
	private boolean wifiConnected;
	private boolean mobileConnected;
	boolean subscriptionRequested;
	private int oldNetworkType;
	int newNetworkType;
	SharedPreferences prefs;

	Dialog vodDialog;
	Dialog seriesDialog;
	Dialog accountDialog;

	private int resumePosition;
	C_VideoView videoView;
	String videoUrl;
	private Runnable pendingTask;
	boolean isEpisode;
	boolean swipeEnabled;
	boolean livePayments;
	private String messageText;
	private int screenWidth;
	private int screenHeight;
	int selectedPaymentMode;
	LayoutInflater inflater;
	boolean requestsEnabled;
	private VideoView trailerView;
	SeasonInfo currentSeason;
	private final int fullscreenMode;
	final Object lock;
	private final int internetCheckInterval;
	private final boolean muteAds;
	final LogFlags logger;
	private final int animDuration;
	String vodSearchIndex;
	private final String drmUrl;
	private final String configUrl;
	private final String loginUrl;
	private final String tokenUrl;
	private final String contentUrl;
	private final String imageUrl;
	private final String trackUrl;
	private final String logoutUrl;
	private final String helpUrl;
	private final String registerUrl;
	final SeriesInfo seriesInfo;
	final QualityLevel[] bitrateOptions;
	boolean hasSubscription;
	boolean canExit;
	boolean canSubscribe;
	private boolean trailersEnabled;
	int seekOffset;
	private PaymentFlow paymentFlow;
	boolean seekLocked;
	private boolean isPaused;
	boolean connectionLost;
	private com.google.android.gms.analytics.r analyticsTracker2;
	AppConfig appConfig;
	VodPackage vodPackage;
	VodInfo vodInfo;
	PlaybackInfo playbackInfo;
	VodItem currentItem;
	int currentScreen;
	View currentView;
	ProgressDialog progressDialog;
	ProgressDialog bufferingDialog;
	boolean startPending;
	String subscriptionName;
	boolean buffering;
	boolean loadingPayments;
	private int gestureMode;

	// Returns 3 for ethernet, 2 for wifi, 1 for mobile and 0 when there is no connection.
	@SuppressLint("InlinedApi")
	final int getNetworkType() {
		// Mobile is the default. Ethernet takes priority over wifi, and wifi over mobile. 0 is
		// returned only when none of the three is connected.
		int networkType = 1;
		NetworkInfo ethernetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
		NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		ethernetConnected = ethernetInfo != null && ethernetInfo.isConnected();
		wifiConnected = wifiInfo != null && wifiInfo.isConnected();
		mobileConnected = mobileInfo != null && mobileInfo.isConnected();
		if(ethernetConnected) {
			networkType = 3;
		} else if(wifiConnected) {
			networkType = 2;
		} else if(!mobileConnected) {
			networkType = 0;
		}
		return networkType;
	}

	final void changeUrl() {
		logEvent(logger.logDrm, "DRM", "NWC_ChangeURL - " + oldNetworkType + "->" + newNetworkType);
		// A .wvm stream needs DRM rights before it can be switched. If they cannot be acquired,
		// playback is left as it is. Any other URL switches right away.
		if(!videoUrl.endsWith(".wvm") || acquireDrmRights(videoUrl, vodInfo.drmKey, true)) {
			bufferingDialog.show();
			buffering = true;
			// The position has to be read before setVideoPath, because loading the new path
			// restarts the stream from the beginning.
			resumePosition = videoView.getCurrentPosition();
			videoView.setVideoPath(videoUrl);
			videoView.seekTo(resumePosition);
			videoView.start();
			isPaused = false;
			// The HQ ticker is hidden only when the new URL is the LQ one and differs from the HQ
			// one. When both URLs are equal, the stream counts as HQ.
			if(videoUrl.equals(playbackInfo.vodUrlLq) && !videoUrl.equals(playbackInfo.vodUrlHq)) {
				findViewById(ViewIds.TV_Ticker_HQ).setVisibility(View.INVISIBLE);
				messageText = getString(StringResourceIds.M_QualitychangingtoLQ);
			} else {
				findViewById(ViewIds.TV_Ticker_HQ).setVisibility(View.VISIBLE);
				messageText = getString(StringResourceIds.M_QualitychangingtoHQ);
			}
			showToast(messageText, true);
		}
	}

	final void ignoreNetworkChange() {
		messageText = "NWC_Ignore - Old: " + oldNetworkType + " -> New: " + newNetworkType + " - NOT Changed";
		logEvent(logger.logActivity, "Activity", messageText);
		debugToast(messageText, true);
		// Playback continues on the current URL.
		videoView.start();
		isPaused = false;
	}

	final void waitForNetwork() {
		connectionLost = true;
		logEvent(logger.logActivity, "Activity", "NWC_WaitForNW - connection lost");
		// The dialog cannot be cancelled, so the user has to choose one of its buttons. At most
		// one negative button is added, and offline mode wins over exit.
		AlertDialog.Builder builder = dialogBuilder(StringResourceIds.T_ConnectionLost, StringResourceIds.M_ConnectionLost).setCancelable(false)
				.setPositiveButton(StringResourceIds.TryAgain, new RetryClickListener(this))
				.setNeutralButton(StringResourceIds.NetworkSetting, new WifiSettingsClickListener(this));
		if(offlineModeAllowed) {
			builder.setNegativeButton(StringResourceIds.OfflineMode, new OfflineModeClickListener(this));
		} else if(canExit) {
			builder.setNegativeButton(StringResourceIds.Exit, new ExitNetworkClickListener(this));
		}
		builder.show();
	}

	void resumeNetwork() {
		logEvent(logger.logActivity, "Activity", "NWC_WaitForNW - trying to resume");
		newNetworkType = getNetworkType();
		// If there is still no connection, the dialog is shown again. connectionLost is cleared
		// only once a network is back.
		if(newNetworkType == 0) {
			waitForNetwork();
		} else {
			logEvent(logger.logActivity, "Activity", "NWC_WaitForNW - resumed");
			// A start that was interrupted by the lost connection is run again here, instead of
			// resuming a video.
			if(startPending) {
				startApp();
			} else if(currentScreen == ViewIds.VG_Vod_Play && videoView != null) {
				videoView.start();
			}
			connectionLost = false;
		}
	}

	private void debugToast(String message, boolean longDuration) {}

	private void showToast(String message, boolean longDuration) {
		Toast.makeText(this, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	private void showErrorDialog(int titleId, int messageId) {
		showErrorDialog(getString(titleId), getString(messageId));
	}

	private void showErrorDialog(String title, String message) {
		// messageSuffix is appended to every error message.
		dialogBuilder(title, message + messageSuffix).setNeutralButton(StringResourceIds.Confirmation, null).show();
	}

	private void showDialog(int titleId, int messageId) {
		dialogBuilder(titleId, messageId).setNeutralButton(StringResourceIds.Confirmation, null).show();
	}

	private void showDialog(String title, String message) {
		dialogBuilder(title, message).setNeutralButton(StringResourceIds.Confirmation, null).show();
	}

	private AlertDialog.Builder dialogBuilder(int titleId, int messageId) {
		return newDialogBuilder().setTitle(titleId).setMessage(messageId);
	}

	private AlertDialog.Builder dialogBuilder(String title, String message) {
		return newDialogBuilder().setTitle(title).setMessage(message);
	}

	final AlertDialog.Builder newDialogBuilder() {
		return new AlertDialog.Builder(new ContextThemeWrapper(this, StyleResourceIds.AlertDialogTheme));
	}

	/**
	 * Nothing is sent or logged when there is no tracker.
	 */
	private void trackEvent(String category, String action, String label, Long value) {
		if(analyticsTracker2 != null) {
			analyticsTracker2.a(new com.google.android.gms.analytics.l().a(category).b(action).c(label).a());
			logEvent(logger.logAnalytics, "Analytics", category + " / " + action + " / " + label + " / " + value);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if(currentScreen == ViewIds.VG_Vod_Play && event.getAction() == MotionEvent.ACTION_UP
				&& brightnessVolumeView != null && brightnessVolumeIcon != null) {
			brightnessVolumeView.setText("");
			brightnessVolumeIcon.setImageDrawable(null);
			jumpDeltaView.setText("");
			// A finished horizontal swipe performs the pending seek.
			if(gestureMode == GESTURE_MODE_SEEK && seekOffset != 0) {
				seekBy(seekOffset);
				seekOffset = 0;
			}
			gestureMode = GESTURE_MODE_NONE;
		}
		// The gesture detector sees every event first. The event only goes on to the normal view
		// dispatch when the detector does not consume it.
		return gestureDetector.onTouchEvent(event) || super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
		boolean handled = true;
		// A fling counts only on the home screen, with at least 150 px of horizontal travel and
		// less than 100 px of vertical travel. For right-to-left locales the directions are
		// mirrored.
		if(!swipeLocked && currentScreen == ViewIds.VG_Home && swipeEnabled && Math.abs(start.getX() - end.getX()) >= 150.0F
				&& Math.abs(start.getY() - end.getY()) < 100.0F) {
			if(!com.brivira.library.LocaleSettings.isRtl) {
				if(start.getX() >= 100.0F && start.getX() > end.getX()) {
					slideMenu(true);
				} else if(start.getX() <= 200.0F) {
					slideMenu(false);
				}
			} else if(start.getX() <= 200.0F && start.getX() < end.getX()) {
				slideMenu(true);
			} else if(start.getX() >= 200.0F) {
				slideMenu(false);
			}
		} else {
			handled = false;
		}
		return handled;
	}

	@Override
	public boolean onDown(MotionEvent event) {
		if(currentScreen == ViewIds.VG_Vod_Play && videoView != null && !adPlaying) {
			windowParams = getWindow().getAttributes();
			// screenBrightness is a fraction from 0 to 1, stored here as a percentage. A negative
			// window value means no override is set, and that is treated as full brightness.
			startBrightness = currentBrightness = (int) (windowParams.screenBrightness * 100.0F);
			if(startBrightness < 0) {
				startBrightness = 100;
			}
			startVolume = currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent start, MotionEvent current, float distanceX, float distanceY) {
		int brightness = 100;
		boolean handled = false;
		if(currentScreen == ViewIds.VG_Vod_Play && videoView != null) {
			float deltaX = current.getX() - start.getX();
			float deltaY = start.getY() - current.getY();
			// The direction is fixed by the first scroll event of a touch. It stays fixed until
			// ACTION_UP in dispatchTouchEvent resets it, so a swipe cannot switch between seeking
			// and brightness or volume halfway through.
			if(gestureMode == GESTURE_MODE_NONE) {
				if(Math.abs(deltaX) > Math.abs(deltaY)) {
					gestureMode = GESTURE_MODE_SEEK;
				} else {
					gestureMode = GESTURE_MODE_BRIGHTNESS_VOL;
				}
			}
			if(gestureMode == GESTURE_MODE_SEEK && !adPlaying && !seekLocked) {
				// One step is screenWidth / 50 pixels and is worth 60 seconds, so the offset is
				// always a whole number of minutes. With a 1000 px wide screen, a 130 px swipe
				// gives 6 steps, which is 360 seconds and shows as "6 Mins". A swipe to the left
				// gives a negative offset.
				seekOffset = (int) (deltaX / (screenWidth / 50)) * 60;
				String direction = (seekOffset > 0 ? getString(StringResourceIds.Forward) : getString(StringResourceIds.Backward)) + " ";
				int seconds = Math.abs(seekOffset);
				String jumpText = seconds != 0
						? seconds < 60 ? direction + seconds + " " + getString(StringResourceIds.Secs)
						: seekOffset % 60 == 0 ? direction + seconds / 60 + " " + getString(StringResourceIds.Mins)
						: direction + seconds / 60 + " " + getString(StringResourceIds.Mins) + " " + getString(StringResourceIds.And) + " " + seconds % 60 + " "
						+ getString(StringResourceIds.Secs) : "";
				if(jumpDeltaView != null) {
					jumpDeltaView.setText(jumpText);
				}
			} else if(gestureMode == GESTURE_MODE_BRIGHTNESS_VOL) {
				// The left half of the screen controls brightness, the right half the volume.
				if(start.getX() < screenWidth / 2) {
					// One percent of brightness is screenHeight / 200 pixels of vertical travel,
					// measured upwards from the touch-down point. On a 2000 px tall screen that is
					// 10 px, so a 250 px swipe upwards adds 25.
					int newBrightness = startBrightness + (int) (deltaY / (screenHeight / 200));
					logEvent(logger.logGestures, "Gesture",
							"fDistanceY=" + deltaY + " iStartBrightness=" + startBrightness + " iCurrentBrightness" + currentBrightness
							+ " iNewBrightness=" + newBrightness);
					// brightness starts at 100, so any value above 100 stays at 100, and any value
					// below 0 becomes 0.
					if(newBrightness <= 100) {
						if(newBrightness < 0) {
							brightness = 0;
						} else {
							brightness = newBrightness;
						}
					}
					brightnessVolumeView.setText("" + currentBrightness);
					if(brightness > 50) {
						brightnessVolumeIcon.setImageResource(DrawableResourceIds.p_i_brightness);
					} else {
						brightnessVolumeIcon.setImageResource(DrawableResourceIds.p_i_brightness_half);
					}
					if(brightness != currentBrightness) {
						currentBrightness = brightness;
						// The window brightness is never set to 0. The lowest value written is
						// 0.01.
						if(currentBrightness > 0) {
							windowParams.screenBrightness = currentBrightness / 100.0F;
						} else {
							windowParams.screenBrightness = 0.01F;
						}
						getWindow().setAttributes(windowParams);
					}
				} else {
					// One volume step is screenHeight / 30 pixels. On a 1500 px tall screen that
					// is 50 px per step, and the result is clamped to the range 0..maxVolume.
					int newVolume = startVolume + (int) (deltaY / (screenHeight / 30));
					logEvent(logger.logGestures, "Gesture",
							"fDistanceY=" + deltaY + " iStartVolume=" + startVolume + " iCurrentVolume=" + currentVolume + " iNewVolume=" + newVolume);
					if(newVolume > maxVolume) {
						newVolume = maxVolume;
					} else if(newVolume < 0) {
						newVolume = 0;
					}
					brightnessVolumeView.setText("" + currentVolume);
					if(newVolume > 0) {
						brightnessVolumeIcon.setImageResource(DrawableResourceIds.p_i_volume);
					} else {
						brightnessVolumeIcon.setImageResource(DrawableResourceIds.p_i_volume_mute);
					}
					if(newVolume != currentVolume) {
						currentVolume = newVolume;
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
					}
				}
			}
			handled = true;
		}
		return handled;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		if(currentScreen == ViewIds.VG_Vod_Play) {
			// While an ad plays, a tap opens the ad dialog instead of toggling the controls.
			if(!adPlaying && videoView != null && !bitrateOptions[1].enabled) {
				return toggleControls();
			}
			if(adPlaying) {
				showAdClickDialog();
				return true;
			}
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent event) {}

	@Override
	public void onShowPress(MotionEvent event) {}

	// Posts the parameters to the given url and parses the reply; makes up to two attempts.
	private JSONObject postJson(String url, Map<String, String> params, boolean longTimeout) {
		int attempt = 0;
		JSONObject result;
		// When there is no network, no request is made. The user gets a dialog and the method
		// returns null.
		if(getNetworkType() != 0) {
			HttpsURLConnection connection = null;
			result = null;
			// There are at most two attempts. Setting attempt to 2 after a parsed 200 or 201 reply
			// stops the loop. If both attempts fail, or if requests are disabled, null is
			// returned.
			while(requestsEnabled && attempt < 2) {
				attempt++;
				try {
					Uri.Builder builder = new Uri.Builder();
					for(String key : params.keySet()) {
						builder.appendQueryParameter(key, params.get(key));
					}
					String encodedQuery = builder.build().getEncodedQuery();
					logEvent(logger.logNetwork, "Network", url + "?" + encodedQuery);
					connection = (HttpsURLConnection) new URL(url).openConnection();
					// The connect timeout and the read timeout are each 5 s, or 30 s when
					// longTimeout is set.
					connection.setConnectTimeout(!longTimeout ? 5000 : 30000);
					connection.setReadTimeout(!longTimeout ? 5000 : 30000);
					connection.setRequestMethod("POST");
					connection.setDoInput(true);
					connection.setDoOutput(true);
					OutputStream outputStream = connection.getOutputStream();
					BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
					writer.write(encodedQuery);
					writer.flush();
					writer.close();
					outputStream.close();
					InputStream inputStream = connection.getInputStream();
					int responseCode = connection.getResponseCode();
					if(responseCode == 200 || responseCode == 201) {
						BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
						StringBuilder response = new StringBuilder();
						while(true) {
							String line = reader.readLine();
							if(line == null) {
								break;
							}
							response.append(line + "\n");
						}
						reader.close();
						String body = response.toString();
						logEvent(logger.logNetwork, "Network", body);
						result = new JSONObject(body);
						attempt = 2;
					} else {
						logEvent(logger.logNetwork, "Network", "FAILED - ResponseCode = " + responseCode);
					}
					inputStream.close();
				} catch(MalformedURLException e) {
					logEvent(logger.logExceptions, "Exception", "GetJSONObject " + attempt + " - MalformedURLException\ne = " + e);
				} catch(ProtocolException e) {
					logEvent(logger.logExceptions, "Exception", "GetJSONObject " + attempt + " - ProtocolException\ne = " + e);
				} catch(JSONException e) {
					logEvent(logger.logExceptions, "Exception", "GetJSONObject " + attempt + " - JSONException\ne = " + e);
				} catch(IOException e) {
					logEvent(logger.logExceptions, "Exception", "GetJSONObject " + attempt + " - IOException\ne = " + e);
				} catch(Exception e) {
					logEvent(logger.logExceptions, "Exception", "GetJSONObject " + attempt + " - Exception\ne = " + e);
				} finally {
					if(connection != null) {
						connection.disconnect();
					}
				}
			}
		} else {
			showDialog(StringResourceIds.T_NoConnection, StringResourceIds.M_NoConnection);
			result = null;
		}
		return result;
	}

	final void loadPaymentOptions() {
		// When remote payments are off, nothing is loaded and the loading flag is cleared straight
		// away.
		if(appConfig.remotePayments) {
			progressDialog.show();
			runInBackground(new PaymentConfigLoader(this));
		} else {
			loadingPayments = false;
		}
	}

	private void playTrailer(String url) {
		// A trailer never starts while the VOD dialog or the series dialog is open.
		if(trailersEnabled && !vodDialog.isShowing() && !seriesDialog.isShowing()) {
			trailerView.setVideoPath(url);
			trailerView.start();
		}
	}

	private void startPurchase(String productId, String customVar, int purchaseType) {
		progressDialog.dismiss();
		this.productId = productId;
		this.customVar = customVar;
		this.purchaseType = purchaseType;
		paymentMode = prefs.getInt("iPaymentMode", appConfig.defaultPaymentMode);
		// A free-type 2 rental without a subscription cannot be bought directly unless free VOD is
		// allowed. The user is sent to subscribe instead, or gets an error when subscribing is not
		// offered.
		if(!hasSubscription && purchaseType == 1 && vodInfo.freeTypeId == 2 && !appConfig.allowFreeVod) {
			if(canSubscribe) {
				if(vodDialog.isShowing()) {
					vodDialog.dismiss();
				}
				subscriptionRequested = true;
				openSubscribe();
			} else {
				showErrorDialog(StringResourceIds.T_VodFailed, StringResourceIds.M_InvalidUrl);
				logEvent(logger.logPayments, "SP", "SP_Initiate - vodInfo.iFreeTypeId==2 && bShowSubscribeButton=false - " + videoUrl);
			}
		} else {
			// When the selected item is the package's VOD, the package's product and custom value
			// replace the ones that were passed in.
			if(!hasSubscription && purchaseType == 1 && vodPackage != null && currentItem.id == vodPackage.vodId) {
				this.productId = vodPackage.productId;
				this.customVar = vodPackage.customVar;
			}
			// A payment mode of -1 means no mode has been chosen yet, so the user is asked first.
			if(paymentMode != -1) {
				initiatePayment();
			} else {
				showPaymentDialog(false, true);
			}
		}
	}

	private void showPaymentDialog(boolean isChange, boolean proceed) {
		paymentMode = prefs.getInt("iPaymentMode", appConfig.defaultPaymentMode);
		selectedPaymentMode = paymentMode;
		AlertDialog.Builder builder = newDialogBuilder().setTitle(StringResourceIds.T_PaymentMethod)
				.setSingleChoiceItems(paymentModeNames, paymentMode, new SelectedOptionClickListener(this))
				.setPositiveButton(StringResourceIds.Confirmation, new ConfirmClickListener(this, isChange, proceed))
				.setNegativeButton(StringResourceIds.Cancel, null)
				.setCancelable(true);
		// When the dialog is used to change the mode, the option to remember the choice is not
		// offered.
		if(!isChange) {
			builder.setNeutralButton("OK (remember option)", new PaymentMethodClickListener(this, proceed));
		}
		builder.show();
	}

	private void applyPaymentMode(boolean remember, boolean proceed) {
		logEvent(logger.logPayments, "SP", "Payment Mode set as " + paymentModeNames[selectedPaymentMode]);
		paymentMode = selectedPaymentMode;
		// The mode is written to preferences only when remember is set. Otherwise it lasts only
		// until the next read of iPaymentMode.
		if(remember) {
			prefs.edit().putInt("iPaymentMode", paymentMode).apply();
		}
		if(proceed) {
			initiatePayment();
		}
	}

	private void initiatePayment() {
		// Mode 0 uses the PaymentFlow purchase. Every other mode uses the phone-number dialog.
		if(paymentMode == 0) {
			logEvent(logger.logPayments, "SP", "SP_Initiate - strProductId = " + productId + ", strCustomVar = " + customVar);
			// When livePayments is false, the last argument is true.
			paymentFlow.initiate(this, new PurchaseCallback(this), productId, customVar, !livePayments);
		} else {
			logEvent(logger.logPayments, "SP", "MMIT_Initiate - iPaymentMode = " + paymentMode);
			showMmitDialog(productId, customVar);
		}
	}

	private void showMmitDialog(String productKey, String customKey) {
		if(accountDialog != null && accountDialog.isShowing()) {
			hideCatalog();
		}
		accountDialog = new Dialog(this, StyleResourceIds.Dialog_Account);
		accountDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		accountDialog.setContentView(LayoutResourceIds.mmit);
		((ImageView) accountDialog.findViewById(ViewIds.IV_MMIT_Title)).setImageResource(paymentMode == 1 ? DrawableResourceIds.firstmonie : DrawableResourceIds.firstmonie);
		String details;
		switch(purchaseType) {
			case 0:
				details = getString(StringResourceIds.MMIT_PurchaseSubscription) + " " + subscriptionName;
				break;
			case 1:
				if(subscriptionRequested) {
					details = getString(StringResourceIds.MMIT_PurchaseSubscription) + " " + subscriptionName;
					break;
				}
				if(!isEpisode) {
					details = getString(StringResourceIds.MMIT_RentVod) + " " + vodInfo.rentLabel;
					break;
				}
				details = getString(StringResourceIds.MMIT_RentEpisode) + " " + vodInfo.rentLabel;
				break;
			case 3:
				details = purchaseLabel;
				break;
			case 4:
				if(vodPackage != null) {
					details = getString(StringResourceIds.MMIT_PurchaseVod) + " " + vodPackage.title;
					break;
				}
				// without a package there are no details to show
			default:
				details = "";
				break;
			// Cases 5 to 7 are still matched by their values, even though they come after default.
			case 5:
				if(!isEpisode) {
					details = getString(StringResourceIds.MMIT_PurchaseVod) + " " + vodInfo.purchaseLabel;
					break;
				}
				details = getString(StringResourceIds.MMIT_PurchaseEpisode) + " " + vodInfo.purchaseLabel;
				break;
			case 6:
				details = getString(StringResourceIds.MMIT_PurchaseSeries) + " " + seriesInfo.name;
				break;
			case 7:
				details = getString(StringResourceIds.MMIT_PurchaseSeason) + " " + currentSeason.name;
				break;
		}
		// An empty details text leaves whatever text the layout already has.
		if(!details.isEmpty()) {
			((TextView) accountDialog.findViewById(ViewIds.TV_MMIT_Details)).setText(details);
		}
		// A previously saved phone number is filled in. When none is stored, the field is left as
		// it is.
		String phoneNumber = prefs.getString("strMMIT_PhoneNumber", "");
		if(!phoneNumber.isEmpty()) {
			((EditText) accountDialog.findViewById(ViewIds.ET_MMIT_PhoneNumber)).setText(phoneNumber);
		}
		// Payment mode 2 also asks for a pin code.
		if(paymentMode == 2) {
			currentView = accountDialog.findViewById(ViewIds.TV_MMIT_PinCode);
			currentView.setVisibility(View.VISIBLE);
			currentView = accountDialog.findViewById(ViewIds.ET_MMIT_PinCode);
			currentView.setVisibility(View.VISIBLE);
		}
		currentView = accountDialog.findViewById(ViewIds.B_MMIT_Submit);
		currentView.setOnClickListener(new MmitPayClickListener(this, productKey, customKey));
		currentView = accountDialog.findViewById(ViewIds.B_MMIT_Cancel);
		currentView.setOnClickListener(new DismissDialogClickListener(this));
		currentView = accountDialog.findViewById(ViewIds.B_MMIT_Change);
		currentView.setOnClickListener(new PaymentModeResetListener(this));
		// The keyboard is shown as soon as the dialog opens.
		accountDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		accountDialog.show();
	}
}
