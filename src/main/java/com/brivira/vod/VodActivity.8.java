package com.brivira.vod;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.LruCache;
import android.util.Patterns;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewFlipper;
import com.melrerel.MelrerelObserver;
import com.google.android.gms.cast.CastDevice;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.regex.Pattern;

public class VodActivity extends android.support.v4.app.t implements GestureDetector.OnGestureListener, MelrerelObserver {

    String appName;

    String appRateAndroidUrl;

    String acceptTCWebPage;

    int loadStep;

    private boolean pendingFlag;

    int pendingLoads;

    CastDevice castDevice;

    com.google.android.gms.common.api.p castApiClient;

    String castSessionId;

    private boolean channelOpening;

    private CastConnectionCallbacks castCallbacks;

    boolean allowAnyUrl;

    int barkerVodId;

    int barkerVodType;

    int barkerVodCategory;

    int barkerVodPrice;

    int appRateCounter;

    int facebookLikeCounter;

    Dialog dialog1;

    Dialog alternateDialog;

    Dialog pinDialog;

    boolean isPinDialogShown;

    String enteredPin;

    EditText pinDigit1;

    EditText pinDigit2;

    EditText pinDigit3;

    EditText pinDigit4;

    int pinCounter;

    boolean enablingKidsMode;

    int subscribeState;

    private WindowManager.LayoutParams windowParams;

    DiskImageCache diskCache;

    boolean isSubscribeFlow;

    private int playerAspectMode;

    SharedPreferences prefs;

    private String currentUrl;

    String subscribeIds;

    private LruCache<String, Bitmap> bitmapCache;

    private String highlightColor;

    private TextView catalogLabel;

    private ImageView catalogIcon;

    Dialog accountDialog;

    int currentSeasonId;

    View fullScreenView;

    private int catalogIconRes;

    String accountEmail;

    EditText voucherEditText;

    private Handler uiHandler2;

    private Runnable hideControlsRunnable;

    Runnable refreshRunnable;

    boolean isPhone;

    boolean isTv;

    int selectedBundleIndex;

    int overlayIndex;

    Resources resources;

    boolean isAmazonStore;

    boolean isAccountMode;

    private boolean isVoucherMode;

    private int screenDp;

    private final int animDuration;

    private final int maxRetries;

    private final int pageSize;

    final Object lock;

    private final boolean isTrackingEnabled;

    private boolean geoBlocked;

    private final boolean allowTrailer;

    final AppSettings logger;

    private final int defaultTimeout;

    private Executor taskExecutor;

    boolean useCredits;

    String catchUpIds;

    boolean autoplayEnabled;

    private boolean isPaused;

    private final String keyHome;

    private final String keyMenu;

    private final String keyBack;

    private final String keySearch;

    private final String keyPlay;

    private final String keyPause;

    private final String keyStop;

    private final String keyNext;

    private final String keyPrev;

    private final String keyFullscreen;

    final LinkedList<MediaInfo> bundleList;

    final String lineBreak;

    final QualityLevel[] bitrateOptions;

    ArrayList<Integer> purchasedIds;

    ArrayList<Integer> purchasedBundleIds;

    private String debugLog;

    boolean canExit;

    boolean channelOpen;

    private com.google.android.gms.analytics.r analyticsTracker;

    boolean isDiskCacheEnabled;

    boolean isDiskCacheBusy;

    LinkedList<TimedText> newsFeedList;

    AccountInfo account;

    CategoryItem controller;

    int currentScreen;

    private int previousLayoutId;

    private View controlsView;

    ProgressDialog progressDialog;

    int pendingVodIndex;

    final void showVoucherInput() {
        isVoucherMode = true;
        showAccountDialog(layout.a_input, true);
        isAccountMode = true;
        ((TextView) accountDialog.findViewById(id.TV_Account_Edit))
                .setText(getString(string.TV_Account_SubmitVoucher));
        ((TextView) accountDialog.findViewById(id.TV_Account_Back))
                .setText(getString(string.TV_Home_Sales));
        voucherEditText = (EditText) accountDialog.findViewById(id.ET_Account_Edit);
        if (!isTv) {
            voucherEditText.setBackgroundResource(drawable.a_line_bg_d);
        }
        voucherEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // A numeric keyboard and a 15-character cap apply to voucher codes.
        voucherEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        voucherEditText.setOnEditorActionListener(new VoucherEditorActionListener(this));
        accountDialog.show();
    }

    final void showBundleChooser() {
        // Resetting to 0 keeps the stored index in step with the item that the chooser shows as
        // checked.
        selectedBundleIndex = 0;
        if (bundleList.size() > 0) {
            String[] bundleNames = new String[bundleList.size()];
            for (int i = 0; i < bundleList.size(); i++) {
                bundleNames[i] = bundleList.get(i).name;
            }
            createAlertBuilder().setTitle(string.T_Bundle)
                    .setSingleChoiceItems(bundleNames, selectedBundleIndex, new BundleChoiceListener(this))
                    .setPositiveButton(string.Confirmation, new BundleConfirmListener(this))
                    .setNegativeButton(string.Cancel, null)
                    .setCancelable(true)
                    .show();
        } else {
            showResourceDialog(string.T_Bundle, string.M_Bundle_NoBundles);
        }
        // The progress dialog is dismissed on both branches, including when no bundles exist.
        progressDialog.dismiss();
    }

    // Uses the first device account that looks like an e-mail address.
    private void findAccountEmail() {
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        // Only the first account whose name matches the e-mail pattern is used. If none matches,
        // accountEmail keeps its old value and no task is started.
        for (Account deviceAccount : AccountManager.get(this).getAccounts()) {
            if (emailPattern.matcher(deviceAccount.name).matches()) {
                accountEmail = deviceAccount.name;
                executeTaskWithStrings(new AccountEmailTask(this), new String[]{accountEmail});
                break;
            }
        }
    }

    /**
     * apply writes to disk in the background, but the in-memory preferences change at once, so the
     * restarted activity already reads the new value.
     */
    private void setKidsMode(boolean enabled) {
        trackEvent("KIDS_MODE", "" + enabled, "", Long.valueOf(0L));
        prefs.edit().putBoolean("bKidsMode", enabled).apply();
        restartActivity();
    }

    /**
     * The setup flag picks the watcher: SetupPinWatcher when setting a PIN, CheckPinWatcher when
     * checking one. One watcher instance serves all four digit fields. pinCounter and enteredPin
     * are reset on every show.
     */
    private void showKidsModePinDialog(boolean setup) {
        pinDialog = new Dialog(this, style.MyDialogTheme);
        pinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pinDialog.setContentView(layout.kidsmode_pincode);
        pinDialog.setCancelable(true);
        pinDialog.setCanceledOnTouchOutside(true);
        isPinDialogShown = true;
        pinCounter = 0;
        enteredPin = "";
        TextWatcher pinWatcher;
        if (setup) {
            if (enablingKidsMode) {
                ((TextView) pinDialog.findViewById(id.TV_KidsMode_Message))
                        .setText(resources.getString(string.TV_PC_SetupNum_KidsMode));
            } else {
                ((TextView) pinDialog.findViewById(id.TV_KidsMode_Message))
                        .setText(resources.getString(string.TV_PC_SetupNum_NonKidsMode));
            }
            pinWatcher = new SetupPinWatcher(this);
        } else {
            ((TextView) pinDialog.findViewById(id.TV_KidsMode_Message))
                    .setText(resources.getString(!useCredits ? string.TV_PC_CheckNum : string.TV_PC_CheckNum_Credits));
            pinWatcher = new CheckPinWatcher(this);
        }
        pinDigit1 = (EditText) pinDialog.findViewById(id.ET_PC_Num1);
        pinDigit2 = (EditText) pinDialog.findViewById(id.ET_PC_Num2);
        pinDigit3 = (EditText) pinDialog.findViewById(id.ET_PC_Num3);
        pinDigit4 = (EditText) pinDialog.findViewById(id.ET_PC_Num4);
        pinDigit1.setTransformationMethod(new PinTransformationMethod(this));
        pinDigit2.setTransformationMethod(new PinTransformationMethod(this));
        pinDigit3.setTransformationMethod(new PinTransformationMethod(this));
        pinDigit4.setTransformationMethod(new PinTransformationMethod(this));
        pinDigit1.addTextChangedListener(pinWatcher);
        pinDigit2.addTextChangedListener(pinWatcher);
        pinDigit3.addTextChangedListener(pinWatcher);
        pinDigit4.addTextChangedListener(pinWatcher);
        pinDigit1.requestFocus();
        pinDialog.show();
        // The soft input mode is set on the dialog's window after show, so the keyboard opens with
        // the dialog.
        pinDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        progressDialog.dismiss();
    }

    @SuppressLint("NewApi")
    private void setLocale(String url) {
        // The string is used as the Locale language. Locale.setDefault changes the default for the
        // whole process, not just this activity.
        Locale locale = new Locale(url);
        Locale.setDefault(locale);
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private void restartActivity() {
        // The intent is read before finish so that the same intent relaunches the activity.
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    final void confirmExit() {
        // appName is appended directly to the T_Exit text, with no separator added.
        showAlert(getString(string.T_Exit) + appName,
                getString(string.M_Exit), true);
    }

    private void showDialogById(int titleId, int messageId, boolean exit) {
        String title = getString(titleId);
        String message = getString(messageId);
        showAlert(title, message, exit);
    }

    final void showAlert(String title, String message, boolean exit) {
        // While canExit is false, no alert is shown at all.
        if (!canExit) {
            return;
        }
        // Both variants are non-cancelable, so a button must be pressed. Without exit, the only
        // button leads to FinishDialogClickListener. With exit, Yes leads to ExitAppClickListener
        // and No just closes the dialog.
        if (!exit) {
            buildMessageDialog(title, message)
                            .setIcon(android.R.drawable.stat_sys_warning)
                            .setCancelable(false)
                            .setPositiveButton(string.Confirmation, new FinishDialogClickListener(this))
                                .show();
        } else {
            buildMessageDialog(title, message)
                            .setIcon(android.R.drawable.stat_sys_warning)
                            .setCancelable(false)
                            .setPositiveButton(string.Yes, new ExitAppClickListener(this))
                            .setNegativeButton(string.No, null)
                                .show();
        }

    }

    public void B_Home_Account(View v) {
        openAccount();
    }

    public void B_Home_Sales(View v) {
        openSales();
    }

    public void B_Home_Return(View v) {
        collapseExpandedGroup();
    }

    public void B_Home_Menu(View v) {
        if (controlsView.getVisibility() == View.GONE) {
            controlsView.setVisibility(View.VISIBLE);
        } else {
            controlsView.setVisibility(View.GONE);
        }
    }

    public void B_Home_Subscribe(View v) {

        if (isPhone) {
            setLoadingVisible(false);
        }

        // The subscribe state is reset before openSubscribe, so each press starts the flow from
        // the beginning.
        subscribeState = 0;
        isSubscribeFlow = false;

        openSubscribe();

    }

    public void B_ShowNewsFeedVod(View v) {
        Object oTag = "";
        try {
            if (v != null) {
                int iVodPosition = -1;

                if (v instanceof TextView) {
                    oTag = v.getTag();
                } else if (v instanceof ViewFlipper) {
                    oTag = ((ViewFlipper) v).getCurrentView().getTag();
                }

                if (oTag != null) {
                    // Tags are 1-based, so tag 1 maps to list index 0. A tag that is not an
                    // Integer throws ClassCastException, which the catch below logs.
                    iVodPosition = (Integer) oTag - 1;

                    if (iVodPosition >= 0
                            && iVodPosition <= newsFeedList.size() - 1) {
                        TimedText newsFeedItem = newsFeedList
                                .get(iVodPosition);

                        logEvent(
                                logger.logAds,
                                "TBD",
                                "B_ShowNewsFeedVod - "
                                        + newsFeedItem.startTime + " - "
                                        + newsFeedItem.label
                        );

                        // Entries with startTime 0 or below are ignored. The controller fields
                        // must be filled before openVodAtIndex(-1), which is the same sequence
                        // B_ShowBarkerVod uses.
                        if (newsFeedItem.startTime > 0) {
                            controller.runTime = -2;
                            controller.rating = newsFeedItem.startTime;
                            controller.title = newsFeedItem.label;
                            controller.year = newsFeedItem.endTime;
                            controller.count = newsFeedItem.order;
                            currentSeasonId = newsFeedItem.order;
                            controller.typeId = newsFeedItem.duration;

                            openVodAtIndex(-1);
                        }
                    } else {
                        // With 3 items the range reads "0,2". With an empty list it reads "0,-1".
                        logIndexError("B_ShowNewsFeedVod - iVodPosition = ",
                                iVodPosition,
                                "0," + (newsFeedList.size() - 1)
                        );
                    }
                }
            }
        } catch (Exception e) {
            logEvent(logger.logException,
                    "Exception",
                    "B_ShowNewsFeedVod - oTag = " + oTag + " - \ne = " + e
            );
        }
    }

    public void B_ShowBarkerVod(View v) {
        try {
            // All four barker values being 0 means no barker item is set, so the click does
            // nothing.
            if (v != null && (barkerVodId != 0 || barkerVodType != 0
                    || barkerVodCategory != 0 || barkerVodPrice != 0)) {

                controller.runTime = -2;
                controller.rating = barkerVodId;
                controller.title = "";
                controller.year = barkerVodType;
                controller.count = barkerVodCategory;
                currentSeasonId = barkerVodCategory;
                controller.typeId = barkerVodPrice;

                logEvent(logger.logAds,
                        "TBD",
                        "B_ShowBarkerVod - " + controller.rating + " - "
                                + controller.title
                );

                openVodAtIndex(-1);
            }
        } catch (Exception e) {
            showErrorToast("B_ShowBarkerVod", "" + e);
        }
    }

    public void B_Close(View v) {
        closePlayer();
    }

    public void B_FullScreen(View v) {
        uiHandler2.removeCallbacks(hideControlsRunnable);
        // The mode cycles 0, 1, 2, 3 and then back to 0. The hide callback is removed first and
        // posted again afterwards, so the controls stay visible for 3000 ms after the last press.
        playerAspectMode++;
        if (playerAspectMode > 3) {
            playerAspectMode = 0;
        }
        prefs.edit().putInt("iVS_PlayerAspect", playerAspectMode).apply();
        updateVideoLayout();
        uiHandler2.postDelayed(hideControlsRunnable, 3000);
    }

    /**
     * Mode 0 only centers the video. Mode 1 also stretches it to the left and right edges, mode 2
     * to the top and bottom, and mode 3 to all four. Any other value keeps the current background
     * but still applies the centered params.
     */
    void updateVideoLayout() {
        RelativeLayout.LayoutParams vvParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        vvParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        vvParams.addRule(RelativeLayout.CENTER_VERTICAL);
        int backgroundRes = 0;

        switch (playerAspectMode) {

            case 0:
                if (isPhone) {
                    backgroundRes = drawable.p_player_regular;
                } else {
                    backgroundRes = drawable.l_player_regular;
                }
                break;

            case 1:
                vvParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                vvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                if (isPhone) {
                    backgroundRes = drawable.p_player_horizontal;
                } else {
                    backgroundRes = drawable.l_player_horizontal;
                }
                break;

            case 2:
                vvParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                vvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                if (isPhone) {
                    backgroundRes = drawable.p_player_vertical;
                } else {
                    backgroundRes = drawable.l_player_vertical;
                }
                break;

            case 3:
                vvParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                vvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                vvParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                vvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                if (isPhone) {
                    backgroundRes = drawable.p_player_full;
                } else {
                    backgroundRes = drawable.l_player_full;
                }
                break;

            default:
                break;

        }
        if (backgroundRes != 0) {
            fullScreenView.setBackgroundResource(backgroundRes);
        }
        findViewById(id.videoview).setLayoutParams(vvParams);
    }

    // Builds a cache key from the file name (and query, if any) of an image URL.
    private String extractVideoId(String url) {
        String videoId = null;
        try {
            if (url != null) {
                // Example: for ".../img/poster_12.jpg?v=3" the name between the last "/" and the
                // last "." is "poster_12". The query "v=3" is then appended, giving
                // "poster_12v=3", and the filter below reduces that to "poster_12v3". If there is
                // no "." after the last "/", substring throws, the exception is swallowed and null
                // is returned.
                int start = url.lastIndexOf("/") + 1;
                int end = url.lastIndexOf(".");
                videoId = url.substring(start, end);
                if (url.contains("?")) {
                    videoId += url.substring(url.lastIndexOf("?") + 1);
                }
                videoId = videoId.replaceAll("[^A-Za-z0-9_]", "");
            }
        } catch (Exception ignored) {
        }
        return videoId;
    }

    /**
     * Returns true only when the image is in neither cache and a load task was queued. The disk
     * cache is consulted only while it is enabled.
     */
    private boolean queueImageLoad(String url) {
        String videoId = extractVideoId(url);
        if (getBitmapFromMemoryCache(videoId) == null && (!isDiskCacheEnabled
                || getBitmapFromDiskCache(videoId) == null)) {
            executeTask(new QueuedImageTask(this, videoId, url));
            return true;
        } else {
            return false;
        }
    }

    private void loadImage(String url, ImageView imageView,
            boolean noAsyncTask) {
        if (imageView != null) {
            String videoId = extractVideoId(url);
            if (videoId == null) {
                imageView.setImageResource(drawable.s_vod);
            } else if (noAsyncTask) {
                Bitmap bitmap = getBitmapFromMemoryCache(videoId);
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                    logEvent(logger.logSetting,
                            "ImagesFromMemory",
                            videoId
                    );
                } else if (cancelPreviousLoad(videoId, imageView)) {
                    ImageLoadTask imgLoadTask = new ImageLoadTask(this,
                            imageView);
                    // The placeholder carrying the task is set before the task starts. If the pool
                    // rejects the task, the placeholder stays and nothing else happens.
                    imageView.setImageDrawable(
                            new CallbackDrawable(resources, null,
                                    imgLoadTask)
                    );
                    try {
                        imgLoadTask.executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR, videoId, url,
                                "true"
                        );
                    } catch (RejectedExecutionException e) {
                    }
                }
            } else {
                ImageLoadTask imgLoadTask = new ImageLoadTask(this, imageView);
                imageView.setImageDrawable(
                        new CallbackDrawable(resources, null, imgLoadTask)
                );
                try {
                    imgLoadTask.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR, videoId, url, "false"
                    );
                } catch (RejectedExecutionException e) {

                }

            }
        }
    }

    private void cacheBitmap(String videoId, Bitmap bitmap,
            boolean writeToDisk) {
        // The memory cache keeps its first bitmap for a key, and a later bitmap for the same key
        // is not stored there.
        if (getBitmapFromMemoryCache(videoId) == null) {
            if (bitmapCache != null) {
                bitmapCache.put(videoId, bitmap);
            }
            logEvent(logger.logSystem, "System",
                    "Memory Cache = " + bitmapCache.size() + " / "
                            + bitmapCache.maxSize()
            );
        }
        if (writeToDisk && isDiskCacheEnabled) {
            // The check and the put happen under the same lock, so two loaders finishing together
            // store the bitmap once. This also keeps the write from overlapping a reader in
            // getBitmapFromDiskCache.
            synchronized (lock) {
                if (diskCache != null && diskCache.getBitmap(videoId) == null) {
                    diskCache.putBitmap(videoId, bitmap);
                }
            }
        }
    }

    private Bitmap getBitmapFromMemoryCache(String videoId) {
        if (bitmapCache != null && videoId != null) {
            return bitmapCache.get(videoId);
        }
        return null;
    }

    // Waits while the disk cache is being prepared.
    private Bitmap getBitmapFromDiskCache(String videoId) {
        // Blocks the calling thread until isDiskCacheBusy is false. Whoever clears that flag must
        // call notify or notifyAll on lock, or this waits forever. An interrupt is only logged,
        // and the loop goes back to waiting.
        synchronized (lock) {
            while (isDiskCacheBusy) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    logEvent(logger.logException, "Exception",
                            "getBitmapFromDiskCache - \ne = " + e
                    );
                }
            }
            Bitmap b = null;
            if (diskCache != null) {
                b = diskCache.getBitmap(videoId);
            }
            return b;
        }
    }

    private void updateTicker(TextView lblVodTitle, String vodTitle,
            TextView lblVodDesc, String vodDesc, View lblTickerLeft,
            int tickerType, View tickerRight, boolean showTickerRightAlways,
            ImageView imgPurchase, final boolean showRowForBlankImage,
            int vodId, int bundleId) {
        String title = "";
        int backgroundRes = drawable.h_ticker_sub_bg;

        // Types 1 and 4 show the free label. Type 2's text depends on account.subscribed. Any
        // other type leaves the title empty, which hides the left label below.
        switch (tickerType) {
            case 1:
            case 4:
                title = getString(string.Ticker_Free);
                backgroundRes = drawable.h_ticker_free_bg;
                break;
            case 2:
                if (account.subscribed) {
                    title = getString(string.Ticker_InSubscription);
                } else {
                    title = getString(string.Ticker_SubscribersFree);
                }
                break;
            default:
                break;
        }

        if (vodTitle != null && !vodTitle.isEmpty()) {
            lblVodTitle.setVisibility(View.VISIBLE);
            lblVodTitle.setText(vodTitle);
        } else {
            lblVodTitle.setVisibility(View.GONE);
        }

        if (vodDesc != null && !vodDesc.isEmpty()) {
            lblVodDesc.setVisibility(View.VISIBLE);
            lblVodDesc.setText(vodDesc);
        } else {
            lblVodDesc.setVisibility(View.GONE);
        }

        if (title.isEmpty()) {
            lblTickerLeft.setVisibility(View.GONE);
        } else {
            lblTickerLeft.setVisibility(View.VISIBLE);
            lblTickerLeft.setBackgroundResource(backgroundRes);
            ((TextView) lblTickerLeft).setText(title);
        }

        if (tickerRight != null) {
            tickerRight
                    .setVisibility(showTickerRightAlways ? View.VISIBLE : View.INVISIBLE);
        }

        // When allowAnyUrl is set, the purchase icon is left untouched. A bundleId of 0 means
        // there is no bundle to check.
        if (!allowAnyUrl && imgPurchase != null) {
            if (purchasedIds.contains(vodId) || (bundleId != 0
                    && purchasedBundleIds.contains(bundleId))) {
                imgPurchase.setImageResource(drawable.i_purchased);
            } else if (showRowForBlankImage) {
                imgPurchase.setImageResource(drawable.i_notpurchased);
            } else {
                imgPurchase.setImageResource(android.R.color.transparent);
            }
        }
    }

    private void addSplashOverlay(int resumeState) {
        overlayIndex = resumeState;
        ImageView imageView = new ImageView(this);
        ViewGroup.LayoutParams imageParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(imageParams);

        // resumeState must be a valid index into bitrateOptions, because it also selects the
        // container view that the overlay is added to.
        if (!com.brivira.library.LibraryConfig.useAltDrawables) {
            imageView.setImageDrawable(
                    resources.getDrawable(
                            bitrateOptions[overlayIndex].drawableRes
                    )
            );
        } else {
            imageView.setImageDrawable(
                    resources.getDrawable(
                            bitrateOptions[overlayIndex].altDrawableRes
                    )
            );
        }

        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new DismissBannerClickListener(this));
        ((RelativeLayout) findViewById(
                bitrateOptions[overlayIndex].containerId
        )).addView(imageView);
    }

    // A touch outside the account dialog closes it and returns to the catalog.
    private boolean handleDialogTouch(MotionEvent event) {
        if (accountDialog != null
                && event.getAction() == MotionEvent.ACTION_DOWN) {
            Rect dialogBounds = new Rect(0, 0, 0, 0);
            View decorView = accountDialog.getWindow().getDecorView();
            decorView.getHitRect(dialogBounds);

            if (!dialogBounds.contains((int) event.getX(),
                    (int) event.getY())) {
                hideCatalog();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    final void hideCatalog() {
        if (!isPhone && catalogLabel != null) {
            // highlightColor must be a string Color.parseColor accepts, or it throws
            // IllegalArgumentException. accountDialog must already exist when this runs.
            catalogLabel.setTextColor(Color.parseColor(highlightColor));
            catalogIcon.setImageResource(catalogIconRes);
        }
        if (accountDialog.isShowing()) {
            accountDialog.dismiss();
        }
        navigateTo("CATALOG");
    }

    /**
     * Any failure to start a task, including a rejected execution, is swallowed, so the task just
     * never runs. This applies to the typed variants below as well.
     */
    private void executeTask(AsyncTask<?, ?, ?> task) {
        try {
            task.executeOnExecutor(taskExecutor, null);
        } catch (Exception e) {
        }
    }

    // The casts below only tell the compiler the task's parameter type.
    @SuppressWarnings("unchecked")
    private void executeTaskWithStrings(AsyncTask<?, ?, ?> task,
            String... params) {
        try {
            ((AsyncTask<String, ?, ?>) task).executeOnExecutor(taskExecutor, params);
        } catch (Exception e) {
        }
    }

    @SuppressWarnings("unchecked")
    private void executeTaskWithIntegers(AsyncTask<?, ?, ?> task,
            Integer... params) {
        try {
            ((AsyncTask<Integer, ?, ?>) task).executeOnExecutor(taskExecutor, params);
        } catch (Exception e) {
        }
    }

    @SuppressWarnings("unchecked")
    private void executeTaskWithBooleans(AsyncTask<?, ?, ?> task,
            Boolean... params) {
        try {
            ((AsyncTask<Boolean, ?, ?>) task).executeOnExecutor(taskExecutor, params);
        } catch (Exception e) {
        }
    }

    private void playSplashVideo() {
        try {
            VideoView videoView = (VideoView) findViewById(id.VV_Splash);
            String pkg = "android.resource://" + getPackageName() + "/";

            if (isPhone) {
                // Narrower phones, below 355 dp, get the 320-wide portrait clip. Tablets and TVs
                // always get the landscape clip.
                if (screenDp >= 355) {
                    videoView.setVideoURI(Uri.parse(pkg + raw.splash_port));
                } else {
                    videoView.setVideoURI(Uri.parse(pkg + raw.splash_port_320));
                }
            } else {
                videoView.setVideoURI(Uri.parse(pkg + raw.splash_land));
            }

            videoView.setOnCompletionListener(new PlaybackCompletionListener(this));
            videoView.start();
        } catch (Exception e) {
            logEvent(logger.logException, "Exception", "PlaySplashVideo - \ne = " + e);
        }
    }

    /**
     * Each counter counts down by one per call and the new value is persisted. For example, 2
     * becomes 1, then 0, and the next call shows the dialog. This method never moves a counter off
     * 0, so its dialog appears on every call while the counter stays 0. A negative counter shows
     * nothing.
     */
    private void handleAppRateCounters() {
        boolean rateDialogShown = false;

        if (appRateCounter > 0) {
            appRateCounter--;
            prefs.edit()
                    .putInt("iAppCounterTill_AppStoreRate", appRateCounter)
                    .apply();

        } else if (appRateCounter == 0) {
            showAppStoreRateDialog();
            rateDialogShown = true;
        }

        if (!getString(string.App_FacebookName).isEmpty()) {

            if (facebookLikeCounter > 0) {
                facebookLikeCounter--;
                prefs.edit()
                        .putInt("iAppCounterTill_FacebookLike",
                                facebookLikeCounter
                        ).apply();
            } else if (facebookLikeCounter == 0 && !rateDialogShown) {
                showFacebookLikeDialog();
            }

        }
        isPaused = false;
    }

    private void showAppStoreRateDialog() {
        alternateDialog = new Dialog(this);
        alternateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alternateDialog.setContentView(layout.r_appstore_rate);

        if (!isAmazonStore) {
            ((ImageView) alternateDialog.findViewById(id.IV_AppStoreRate))
                    .setImageResource(drawable.s_googleplayrate);
        } else {
            ((ImageView) alternateDialog.findViewById(id.IV_AppStoreRate))
                    .setImageResource(drawable.s_amazonrate);
        }

        alternateDialog.findViewById(id.B_Yes)
                .setOnClickListener(new RateAppStoreClickListener(this));
        alternateDialog.findViewById(id.B_No)
                .setOnClickListener(new EmailSupportClickListener(this));
        alternateDialog.findViewById(id.B_Later)
                .setOnClickListener(new AppRateLaterClickListener(this));

        alternateDialog.show();
    }

    private void showFacebookLikeDialog() {
        dialog1 = new Dialog(this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(layout.r_facebook_like);
        dialog1.findViewById(id.B_Yes)
                .setOnClickListener(new FacebookLikeClickListener(this));
        dialog1.findViewById(id.B_Later)
                .setOnClickListener(new FacebookLaterClickListener(this));
        dialog1.show();
    }

    // Switches the content view, releasing the views of the previous screen first.
    private void setLayout(int layoutId, int layoutIdZero) {
        // layoutIdZero is the id of the screen's root view, which removeCurrentLayout later looks
        // up. A call with the screen already current does nothing.
        if (currentScreen != layoutIdZero) {
            previousLayoutId = currentScreen;
            // The old screen must be recycled before setContentView, because findViewById can only
            // reach its views while they are still the content.
            removeCurrentLayout();
            currentScreen = layoutIdZero;
            try {
                setContentView(layoutId);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // setContentView does not keep the locale, so it is set again after every screen
            // switch whenever currentUrl is non-empty.
            if (currentUrl != null && !currentUrl.isEmpty()) {
                setLocale(currentUrl);
            }
        }
    }

    private void removeCurrentLayout() {
        if (currentScreen != 0) {
            recycleView(findViewById(currentScreen));
        }
    }

    // Detaches background callbacks and child views recursively so they can be collected.
    private void recycleView(View view) {
        if (view != null) {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            // AdapterView is skipped because its removeAllViews throws
            // UnsupportedOperationException. Children are recycled before their parent's views are
            // removed.
            if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount();
                        i++) {
                    recycleView(((ViewGroup) view).getChildAt(i));
                }
                ((ViewGroup) view).removeAllViews();
            }
        }
    }

    // Keeps a rolling in-memory log and reports exceptions to analytics.
    private void logEvent(boolean enableLogging, String logLevel,
            String message) {

        if (enableLogging) {
            String log = logLevel + " - " + message;
            Log.d("SmartVOD", log);
            // The buffer is cleared in one go once it passes 50000 characters, and new entries are
            // prepended so the latest comes first.
            if (debugLog.length() > 50000) {
                debugLog = "";
            }
            debugLog = log + lineBreak + debugLog;
        }

        // Exceptions are sent to analytics even when enableLogging is false.
        if (analyticsTracker != null) {
            if (logLevel.equals("Exception")) {
                analyticsTracker.a(
                        new com.google.android.gms.analytics.m().a(logLevel + " - "
                                                            + message)
                                .a(false)
                                .a()
                );
            }
        }
    }

    /**
     * Example: ("x = ", 5, "0,3") logs "IndexOutOfBoundsException - x = 5 which is not in [0,3]".
     */
    private void logIndexError(String index, int position,
            String rangeStr) {
        logEvent(logger.logException, "Exception",
                "IndexOutOfBoundsException - " + index + position
                        + " which is not in [" + rangeStr + "]"
        );
    }
}
