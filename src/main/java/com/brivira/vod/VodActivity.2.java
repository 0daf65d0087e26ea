package com.brivira.vod;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.drm.DrmInfoRequest;
import android.drm.DrmManagerClient;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melrerel.Melrerel;
import com.melrerel.MelrerelManager;
import com.melrerel.MelrerelObserver;
import com.melrerel.asyncs.initAsync;
import com.brivira.library.LanguageUtils;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

public class VodActivity extends android.support.v4.app.t implements GestureDetector.OnGestureListener, MelrerelObserver {
   protected static String prefsFileName = "MyPrefsFile";
   private com.google.android.gms.cast.k castClient;
   String appName;
   String errorDetail;
   String accountInfo;
   int loadStep;
   private boolean channelOpen;
   String deviceId;
   private String[] bitrateLabels;
   String downloadDir;
   boolean offlineModeAllowed;
   boolean allowAnyUrl;
   String[] purchaseMessages;
   private String drmServerKey;
   private String assetUri;
   private String drmPortal;
   private String drmUserData;
   private boolean hasTrailer;
   private int vodFilterMode;
   private boolean isProduction;
   boolean viewHistoryEnabled;
   com.brivira.library.client.LibraryClient libraryClientA;
   com.brivira.library.client.LibraryClient libraryClientB;
   int pendingSubtitleIndex;
   String defaultLanguage;
   String defaultSubtitleName;
   String[] preferredLanguages;
   boolean adFlag1;
   boolean adFlag2;
   boolean adFlag3;
   boolean adFlag4;
   String adClickUrl;
   private View panelViewA;
   private View seasonFocusView;
   private View panelViewB;
   EditText passwordInput;
   String passwordText;
   private boolean adEnabled;
   boolean isCasting;
   TextView vodFavButton;
   private RatingBar altRatingBar;
   private boolean resumingLocal;
   boolean firstRun;
   int appRateCounter;
   int facebookLikeCounter;
   boolean flagFullScreen;
   private TextView vodSectionTitle;
   private GestureDetector gestureDetector;
   private int currentVolume;
   private AudioManager audioManager;
   private int maxVolume;
   private int cacheSize;
   CategoryListAdapter categoryAdapter;
   VodListAdapter vodAdapter;
   VodListAdapter secondaryHolder;
   SeasonsAdapter seasonsAdapter;
   EpisodeListAdapter episodeAdapter;
   private int playbackSource;
   private String lastUrl;
   int connectionState;
   private int oldQuality;
   int newQuality;
   int videoResume;
   int adMode;
   private int playerAspectMode;
   SharedPreferences prefs;
   String deviceType;
   String deviceId2;
   private String currentUrl;
   boolean loading;
   private LruCache<String, Bitmap> bitmapCache;
   private int maxMemoryKb;
   private String accountColor;
   private String salesTag;
   private String salesColor;
   int savedSelectedGroup;
   int savedSelectedChild;
   Dialog vodDialog;
   Dialog seriesDialog;
   Dialog accountDialog;
   int versionCode;
   private String firmwareVersion;
   Category primaryItem;
   Category secondaryItem;
   private LanguageOption itemHolderA;
   LanguageOption itemHolderB;
   LanguageOption itemHolderC;
   LanguageOption itemHolderD;
   private LanguageOption itemHolderE;
   private String featuredIconUrl;
   int currentSourceType;
   int currentSourceId;
   String categoryDefault;
   String title;
   private String accountTag;
   private MediaPlayer.OnCompletionListener completionListener2;
   private MediaPlayer.OnPreparedListener preparedListener;
   private com.brivira.library.LibraryListener libraryHelper;
   PlayerController dataFetcher;
   private View.OnClickListener clickListenerA;
   private View.OnClickListener homeClickListener;
   private View.OnClickListener accountClickListener;
   private View.OnClickListener nextClickListener;
   private View.OnClickListener prevClickListener;
   private View.OnClickListener favsClickListener;
   private View.OnClickListener shareClickListener;
   private View.OnClickListener favoriteClickListener;
   private View.OnClickListener clickListenerB;
   private View.OnClickListener subtitleClickListener;
   private View.OnClickListener qualityClickListener;
   private View.OnClickListener castClickListener;
   private View.OnClickListener clickListenerC;
   private View.OnClickListener clickListenerD;
   private View.OnClickListener clickListenerE;
   private View.OnClickListener retryClickListener;
   private DialogInterface.OnKeyListener keyListener;
   private ExpandableListView.OnGroupClickListener groupClickListener;
   private ExpandableListView.OnChildClickListener childClickListener;
   boolean initDone;
   boolean initFailed;
   private DrmManagerClient drmClient;
   private DrmInfoRequest drmRequest;
   private AbsListView.OnScrollListener scrollListener;
   private MediaPlayer.OnErrorListener errorListener;
   private MediaPlayer.OnErrorListener adErrorListener;
   private MediaPlayer.OnCompletionListener completionListener;
   Handler uiHandler;
   private Handler drmHandler;
   private DialogInterface.OnKeyListener dialogKeyListener;
   String categoriesImagesUrl;
   String baseUrl;
   private String defaultDrmKey;
   private TextView.OnEditorActionListener searchActionListener;
   private Handler loadHandler;
   private Handler uiHandler2;
   Handler mainHandler;
   Handler progressHandler;
   Handler adHandler;
   Handler adHandler2;
   private Handler controlsHandler;
   Handler statusHandler;
   private Handler retryHandler;
   private Runnable hideControlsRunnable;
   Runnable resumeRunnable;
   Runnable progressRunnable;
   Runnable adPlayedRunnable;
   Runnable adRunnable;
   private Runnable controlsRunnable;
   Runnable pendingAction2;
   private Runnable pendingTask;
   Handler clockHandler;
   Runnable clockRunnable;
   Handler handler;
   Runnable pollRunnable;
   Handler syncHandler;
   boolean isPhone;
   boolean isTv;
   private int screenWidth;
   private int screenHeight;
   Resources resources;
   LayoutInflater inflater;
   boolean isAmazonStore;
   private int rawWidth;
   private int rawHeight;
   private int screenWidth2;
   private int screenHeight2;
   private int screenDp;
   private int screenDpMax;
   private float density;
   private final int PLAYER_STATE_UNUSED;
   private final long requestInterval;
   private final String homeUrl;
   private final int maxRetries;
   private final int tabMessagesId;
   private final int pageSize;
   final Object lock;
   private final int batchSize;
   private final int headerHeight;
   private final boolean allowCast;
   private final boolean allowDrm;
   private final boolean allowTrailer;
   private boolean showCastDialog;
   final AppSettings logger;
   private final int rowCount;
   private final String purchaseTypeVodPurchase;
   private final String drmKey;
   private final String seasonIdKey;
   final String lineBreak;
   final QualityLevel[] bitrateOptions;
   boolean isLive;
   ExpiryDate remoteKeys;
   boolean downloading;
   boolean hasSubtitles;
   boolean showingSeriesDetails;
   private String debugLog;
   private String debugPrefix;
   private boolean debugLogOn;
   private boolean debugKeys;
   boolean canExit;
   String sessionKey;
   String appSecret;
   ArrayList<String> impressionUrls;
   private boolean demoVersion;
   boolean networkChecked;
   boolean delayedStart;
   LinkedList<Category> primaryItems;
   LinkedList<LanguageOption> categoryGroups;
   LinkedList<VodListItem> featuredItems;
   int currentScreen;
   int currentSeason;
   int savedSourceType;
   int savedSourceId;
   private View controlsView;
   ProgressDialog progressDialog;
   boolean adPending;
   boolean autoPlayEnabled;

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean handled = true;

      // Debug aid: every key press shows its key code in a dialog before normal handling
      // continues.
      if (debugKeys && event.getAction() == KeyEvent.ACTION_DOWN) {
         showOptionDialog("keyCode = " + event.getKeyCode(), false);
      }
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         if (currentScreen == ViewIds.VG_Splash) {
            confirmExit();
            return handled;
         }
         if (currentScreen == ViewIds.VG_Home) {
            // if the controls are visible, hide them and consume back (phone-only)
            if (isPhone && controlsView.getVisibility() == View.VISIBLE) {
               controlsView.setVisibility(View.GONE);
            } else if (currentSourceType == -3) {
               progressDialog.show();
               currentSourceType = savedSourceType;
               currentSourceId = savedSourceId;
               categoryAdapter.setSelectedGroup(savedSelectedGroup);
               categoryAdapter.setSelectedChild(savedSelectedChild);
               advanceState();
            } else {
               // When currentSeason is neither 0 nor 1, back is still consumed and does nothing.
               switch (currentSeason) {
                  case 0:
                     confirmExit();
                     break;
                  case 1:
                     if (allowAnyUrl) confirmExit();
                     else collapseExpandedGroup();
                     break;
               }
            }
            return handled;
         }
         if (currentScreen == ViewIds.VG_Vod_Play) {
            closePlayer();
            return handled;
         }
      } else if (isTv) {
         // On TV, while the player is showing, the player's key handler alone decides whether the
         // key is consumed. super.onKeyDown is not reached.
         if (currentScreen == ViewIds.VG_Vod_Play)
            return handleKeyEvent(event);

         if (remoteKeys.isActive) {
            int indexId;
            // Each configured remote key maps to a category index, and -1 means the key has no
            // mapping. Keys matched here still fall through to super.onKeyDown below.
            if (keyCode == remoteKeys.monthA) indexId = remoteKeys.offset;
            else if (keyCode == remoteKeys.yearA) indexId = remoteKeys.count;
            else if (keyCode == remoteKeys.dayA) indexId = remoteKeys.index;
            else if (keyCode == remoteKeys.dayB) indexId = remoteKeys.total;
            else if (keyCode == remoteKeys.yearB) indexId = remoteKeys.limit;
            else indexId = -1;

            if (indexId != -1) navigateToCategory(indexId);
         }
      }
      // Back on screens other than splash, home and player also ends up here.
      handled = super.onKeyDown(keyCode, event);
      return handled;
   }


   private void bindListeners() {
      // Screen density calculation
      resources = getResources();
      DisplayMetrics outMetrics = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

      density = resources.getDisplayMetrics().density;
      // A zero density would make the dp division below produce infinity. Falling back to 1.0
      // treats pixels as dp instead.
      if (density == 0.0f)
         density = 1.0f;

      rawWidth = outMetrics.widthPixels;
      rawHeight = outMetrics.heightPixels;
      screenWidth2 = (int) (rawWidth / density);
      screenHeight2 = (int) (rawHeight / density);

      screenDp = Math.min(screenWidth2, screenHeight2);
      screenDpMax = Math.max(screenWidth2, screenHeight2);

      // Swap dimensions so large screens count as landscape and small ones as portrait
      if ((screenDp > 530 && screenWidth2 < screenHeight2)
         ||
         (screenDp <= 530 && screenWidth2 >= screenHeight2)) {
         int width = rawWidth;
         rawWidth = rawHeight;
         rawHeight = width;
         int dpWidth = screenWidth2;
         screenWidth2 = screenHeight2;
         screenHeight2 = dpWidth;
      }

      // Unlike the fields above, screenWidth and screenHeight always hold the long and short side,
      // whatever the orientation.
      if (rawWidth > rawHeight) {
         screenWidth = rawWidth;
         screenHeight = rawHeight;
      } else {
         screenWidth = rawHeight;
         screenHeight = rawWidth;
      }

      // analytics stuff
      trackEvent("RESOLUTION_DP", "" + screenDp, "" + screenDpMax, Long.valueOf(0L));
      trackEvent("RESOLUTION", screenWidth2 + " x " + screenHeight2, rawWidth + " x " + rawHeight, Long.valueOf(0L));
      trackEvent("MODEL", Build.MODEL, screenWidth2 + " x " + screenHeight2 + " DP ( " + rawWidth + " x " + rawHeight + " )", Long.valueOf(0L));

      // UI detection
      ArrayList<String> tvDevices = new ArrayList<String>(Arrays.asList(resources.getStringArray(ResourceIds.Devices_TV)));

      // TV detection is an exact match of Build.MODEL against the Devices_TV list. Listed models
      // are never phones, whatever their size. Other devices count as phones only when their short
      // side is below 530 dp.
      if (!tvDevices.contains(Build.MODEL)) {
         isPhone = screenDp < 530 ? true : false;
      } else {
         isPhone = false;
         isTv = true;
      }

      if (isPhone)
         setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
      else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

      // "Connecting to server" progress dialog
      progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_DARK);
      progressDialog.setOnKeyListener(new BackKeyListener2(this));
      progressDialog.setMessage(getString(StringResourceIds.PD_ConnectingToServer));
      progressDialog.setIndeterminate(true);
      // Touches outside cannot cancel the dialog. Its key handling is left to the listener set
      // above.
      progressDialog.setCanceledOnTouchOutside(false);
      // With dimming cleared, the screen behind the progress dialog stays fully visible.
      progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

      // Activity Logging
      logEvent(logger.logActivity, "Activity", "InitPreSplash Done");
   }

   private void loadConfiguration() {
      prefs = getSharedPreferences(prefsFileName, MODE_PRIVATE);
      appName = getString(StringResourceIds.App_Name);
      deviceType = getString(StringResourceIds.App_ServerAppID);
      deviceId2 = isTv ? "8" : getString(StringResourceIds.App_ServerDeviceID);
      currentUrl = getString(StringResourceIds.App_Locale);
      LanguageUtils.isDirectionLTR = getString(StringResourceIds.App_IsDirectionLTR).equals("true");
      loading = getString(StringResourceIds.App_HasSplash).equals("true");
      baseUrl = getString(StringResourceIds.BaseUrl_Production);
      deviceId2 = getString(StringResourceIds.App_ServerDeviceID);
      isProduction = baseUrl.equalsIgnoreCase(getString(StringResourceIds.BaseUrl_Production));
      isAmazonStore = Build.MANUFACTURER.equalsIgnoreCase("Amazon");
      bitrateOptions[0] = new QualityLevel(this, prefs.getBoolean("bAppFirst_MenuInstructions", true), "bAppFirst_MenuInstructions", ViewIds.VG_Home, DrawableIds.p_menu_instructions, DrawableIds.p_menu_instructions_en);
      bitrateOptions[1] = new QualityLevel(this, prefs.getBoolean("bAppFirst_PlayerInstructions", true), "bAppFirst_PlayerInstructions", ViewIds.VG_Vod_Play, DrawableIds.p_player_instructions, DrawableIds.p_player_instructions_en);
      appRateCounter = prefs.getInt("iAppCounterTill_AppStoreRate", 9);
      facebookLikeCounter = prefs.getInt("iAppCounterTill_FacebookLike", 5);
      // When nothing is stored, the default depends on the server app id: "19" gives 1 and
      // anything else gives 0.
      connectionState = prefs.getInt("iVS_NWCMode", deviceType.equalsIgnoreCase("19") ? 1 : 0);
      videoResume = prefs.getInt("iVS_ResumeMode", 0);
      adMode = prefs.getInt("iVS_DirectPlay", 0);
      playerAspectMode = prefs.getInt("iVS_PlayerAspect", 0);
      firstRun = prefs.getBoolean("bAppFirst_Time", true);
      // Written back right away, so only the very first launch sees firstRun as true.
      if (firstRun)
         prefs.edit().putBoolean("bAppFirst_Time", false).apply();

      // Kids mode defaults to on for this tablet model
      boolean isKidsTablet = Build.MODEL.equalsIgnoreCase("SM-T2105");
      flagFullScreen = prefs.getBoolean("bKidsMode", isKidsTablet);
      // On this model a stored false is rewritten as true for later launches. The value already
      // read stays as it is for this run.
      if (isKidsTablet && !flagFullScreen)
         prefs.edit().putBoolean("bKidsMode", true).apply();

      assetUri = prefs.getString("strWVAssetURIKey", "");
      drmPortal = prefs.getString("strWVPortalKey", "exampleportal");
      drmServerKey = prefs.getString("strWVDRMServerKey", "http://drm.vod.example/widevine/cypherpc/cgi-bin/GetEMMs.cgi");
      drmUserData = prefs.getString("strWVCAUserDataKey", "");
      resumingLocal = false;
      hasTrailer = prefs.getBoolean("bLocalAccess", false);
      viewHistoryEnabled = prefs.getBoolean("bSaveHistory", true);
      defaultLanguage = prefs.getString("strChosenSubtitlesLanguageCode", "");
      defaultSubtitleName = prefs.getString("strChosenSubtitlesLanguageName", "");
      delayedStart = prefs.getBoolean("bLiveChannels", false);
      playbackSource = prefs.getInt("iVideosSource", 1);
      lastUrl = prefs.getString("strVideosPath", "/mnt/usbhost0/");
      offlineModeAllowed = prefs.getBoolean("bOfflineModeEnabled", false);
      downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + appName + "/";
      bitrateLabels = resources.getStringArray(ResourceIds.Languages);
      vodFilterMode = prefs.getInt("iShowMode", 0);
      deviceId = Build.MANUFACTURER + "_" + Build.MODEL;
      // accountInfo must be built before errorDetail, which embeds it.
      accountInfo = lineBreak + getString(StringResourceIds.TV_Account_Number) + " : " + getCustomerId();
      errorDetail = lineBreak + getString(StringResourceIds.M_ContactSupport) + accountInfo;
      File file = new File(downloadDir);
      // mkdir creates only the last directory level and its result is ignored, so a failure goes
      // unreported here.
      if (!file.exists() || !file.isDirectory())
         file.mkdir();

      if (getPackageName().equalsIgnoreCase("com.brivira.smartvod.com")) {
         demoVersion = true;
         // Read only for this package name, and it defaults to true when not yet stored.
         networkChecked = prefs.getBoolean("bPPDemoVersion_PasswordNeeded", true);
      }

      //Init MelrerelSDK & Check Google Play Availability
      adEnabled = com.google.android.gms.common.e.a(this) == 0;
      // The push SDK is started only when the check above returns 0. Any exception from its setup
      // is logged and startup goes on.
      if (adEnabled) {
         logEvent(logger.logActivity, "Activity", "Google Play Services are available");
         try {
            initAsync init = new initAsync(getApplicationContext(),
               getString(StringResourceIds.App_MelrerelSDKKey),
               getString(StringResourceIds.App_MelrerelSecretKey),
               getPackageName() + ".MainActivity",
               true,
               getPackageName() + ".MainActivity",
               this);
            init.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            logEvent(logger.logXml, "Melrerel", "Melrerel-initAsync Done");
            MelrerelManager.setDebug(false);
            Melrerel.parseExtraFields(getIntent().getExtras());
         } catch (Exception e) {
            logEvent(logger.logException, "Exception", "Melrerel-initAsync - \ne = " + e);
         }
      } else logEvent(logger.logActivity, "Activity", "Google Play Services are NOT available");

      //Init AdWordsConversionReporter
      String conversionKey = getString(StringResourceIds.App_AdWordsConversionID);
      // An empty conversion id skips the reporter call.
      if (!conversionKey.isEmpty())
         com.google.a.a.a.a(this, conversionKey);

      logEvent(logger.logActivity, "Activity", "LoadConfiguration Done");
   }

   private void startApp() {
      // Three paths: a first start runs initialization, an initialized app only refreshes purchase
      // data and open dialogs, and anything else relaunches the activity.
      if (adPending) {
         if (initializeApp()) {
            // If initialization fails, neither follow-up step runs.
            if (networkChecked) {
               onResumeHandler();
            } else
               executeTask(new NextStepTask(this));
         }
      } else if (initDone) {
         executeTask(new UserPurchaseDataTask(this));
         if (vodDialog.isShowing() || seriesDialog.isShowing())
            updateButtons();

         progressDialog.dismiss();
      } else // Initialization never completed, restart the activity
      {
         // The intent is captured before finish() so the same launch extras are reused.
         Intent i = getIntent();
         logEvent(logger.logActivity, "Activity", "App didn't finish intialization - Restarting");
         finish();
         startActivity(i);
      }
      logEvent(logger.logActivity, "Activity", "StartApp Done");
   }

   final void onPauseHandler() {
      // These flags are set before any branch, so they stay changed even when the activity
      // restarts below.
      allowAnyUrl = true;
      isLive = false;
      hasSubtitles = false;
      // If the app never finished starting and initialization fails again, the activity is
      // relaunched with its original intent. The intent is read before finish().
      if (adPending && !initializeApp()) {
         Intent i = getIntent();
         logEvent(logger.logActivity, "Activity", "App didn't finish intialization - Restarting");
         finish();
         startActivity(i);
       } else {
          if (currentScreen == ViewIds.VG_Vod_Play) setMenuState(false);
          else {
             if (seriesDialog.isShowing()) seriesDialog.dismiss();
             if (vodDialog.isShowing()) vodDialog.dismiss();
             // Only the account dialog is null-checked. The series and VOD dialogs above are
             // assumed to exist at this point.
             if (accountDialog != null)
                if (accountDialog.isShowing()) accountDialog.dismiss();

             navigateTo("CATALOG");
         }

          // The lists are emptied before the additions below, so afterwards the menu holds exactly
          // one section and one item. Selection is then reset to the first position.
          if (!primaryItems.isEmpty()) primaryItems.clear();
          if (!categoryGroups.isEmpty()) categoryGroups.clear();
          if (!featuredItems.isEmpty()) featuredItems.clear();

          primaryItems.add(secondaryItem);
          categoryGroups.add(itemHolderD);
          categoryAdapter.notifyDataSetChanged();
          categoryAdapter.selectedGroup = 0;
          categoryAdapter.selectedChild = 0;

          vodAdapter.notifyDataSetChanged();
          executeTask(new OfflineVodsTask(this));

          vodFavButton.setVisibility(View.INVISIBLE);
          panelViewA.setVisibility(View.INVISIBLE);
          seasonFocusView.setVisibility(View.INVISIBLE);
          panelViewB.setVisibility(View.INVISIBLE);
       }

      logEvent(logger.logActivity, "Activity", "OfflineMode Done");
   }

   private boolean initializeApp() {
      // Runs before anything else in initialization because every later step depends on a usable
      // serial.
      deviceId3 = LanguageUtils.getDeviceSerial(getContentResolver(), (TelephonyManager) getSystemService(TELEPHONY_SERVICE));
      // Without a device serial, initialization stops here with an error dialog and returns false.
      // Callers then either skip the rest of startup or restart the activity.
      if (deviceId3.isEmpty()) {
         logEvent(logger.logDownload, "Init", "get device serial - Empty");
         initFailed = true;
         showDialogById(StringResourceIds.T_InitFailed, StringResourceIds.M_InitFailed_Serial, false);
         return false;
      }

      if (deviceType.equals("12") && !Build.MANUFACTURER.equalsIgnoreCase("Samsung") && !Build.MANUFACTURER.equalsIgnoreCase("MBX")) {
      }

      // Stays 0, and firmwareVersion stays unset, if the package lookup throws.
      versionCode = 0;
      try {
         versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
         firmwareVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
      } catch (Exception e) {
         logEvent(logger.logDownload, "Init", "get app version code - Exception\ne = " + e);
      }

      inflater = getLayoutInflater();
      gestureDetector = new GestureDetector(this, this);
      setVolumeControlStream(AudioManager.STREAM_MUSIC);
      audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
      maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

      // Bitmap Cache Initialization
      maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
      // The bitmap cache gets an eighth of the heap limit, in KB. For example, a 256 MB limit
      // gives 262144 KB, so the cache is 32768 KB. With a non-positive size no cache is built and
      // bitmapCache is left unassigned.
      cacheSize = maxMemoryKb / 8;
      if (cacheSize > 0)
         bitmapCache = new BitmapCache(this, cacheSize);
      if (isDiskCacheEnabled)
         executeTask(new InitDiskCacheTask(this));

      // Timers Initialization
      loadHandler = new Handler();
      retryHandler = new Handler();
      pendingTask = new AutoHideRunnable(this);
      uiHandler2 = new Handler();
      mainHandler = new Handler();
      clockHandler = new Handler();
      progressHandler = new Handler();
      adHandler = new Handler();
      statusHandler = new Handler();
      adHandler2 = new Handler();
      controlsHandler = new Handler();
      clockRunnable = new PlaybackProgressRunnable(this);
      resumeRunnable = new PlaybackTimerRunnable(this);
      progressRunnable = new AdCountdownTask(this);
      adPlayedRunnable = new AdProgressTask(this);
      pendingAction2 = new SubtitleUpdateTask(this);
      adRunnable = new BufferMonitorTask(this);
      hideControlsRunnable = new HideControlsRunnable(this);
      controlsRunnable = new ResetPendingRunnable(this);

      syncHandler = new Handler();
      uiHandler = new Handler();
      drmHandler = new Handler();
      handler = new Handler();
      pollRunnable = new PollRunnable(this);

      defaultDrmKey = getString(StringResourceIds.DRMUrl);
      // Built from baseUrl, which is only assigned in loadConfiguration, so that method has to run
      // first.
      categoriesImagesUrl = baseUrl + getString(StringResourceIds.CategoriesImagesUrl);
      buildRequestParams();

      categoryAdapter = new CategoryListAdapter(this);
      vodAdapter = new VodListAdapter(this, false);
      secondaryHolder = new VodListAdapter(this, true);
      seasonsAdapter = new SeasonsAdapter(this);
      episodeAdapter = new EpisodeListAdapter(this);

      //Add Featured Category
      primaryItem = new Category(this);
      primaryItem.name = getString(StringResourceIds.Featured);
      // The built-in entries use fixed negative ids (-1, -2, -10 to -13), and the back-key code
      // also tests currentSourceType against -3. Keep new ids distinct from these.
      primaryItem.categoryId = -1;
      primaryItem.imageUrl = deviceType + "/featured.png";
      primaryItem.expandable = false;

      //Prepare Personal Section
      secondaryItem = new Category(this);
      secondaryItem.name = getString(StringResourceIds.MyLibrary);
      secondaryItem.categoryId = -2;
      secondaryItem.imageUrl = deviceType + "/favorites.png";
      secondaryItem.expandable = true;

      //Prepare Menu Items
      itemHolderA = new LanguageOption(this);
      itemHolderA.name = getString(StringResourceIds.Featured);
      itemHolderA.id = -1;

      itemHolderB = new LanguageOption(this);
      itemHolderB.name = getString(StringResourceIds.MyRecommended);
      itemHolderB.id = -10;

      itemHolderC = new LanguageOption(this);
      itemHolderC.name = getString(StringResourceIds.MyLastViews);
      itemHolderC.id = -11;

      itemHolderD = new LanguageOption(this);
      itemHolderD.name = getString(StringResourceIds.MyPurchases);
      itemHolderD.id = -12;

      itemHolderE = new LanguageOption(this);
      itemHolderE.name = getString(StringResourceIds.MyFavorites);
      itemHolderE.id = -13;

      featuredIconUrl = deviceType + "/featured.png";
      categoryDefault = !isPhone ? getString(ResourceIds2.H_L_Category_Default) : getString(ResourceIds2.H_P_Category_Default);
      title = !isPhone ? getString(ResourceIds2.H_L_Category_Selected) : getString(ResourceIds2.H_P_Category_Selected);
      accountTag = getString(ResourceIds2.H_L_Account_Default);
      accountColor = getString(ResourceIds2.H_L_Account_Selected);
      salesTag = getString(ResourceIds2.H_L_Sales_Default);
      salesColor = getString(ResourceIds2.H_L_Sales_Selected);

      //Initialize Download\Play Requirements
      drmClient = new DrmManagerClient(this);
      drmClient.setOnEventListener(new DrmEventListener(this));
      drmClient.setOnInfoListener(new DrmInfoHandler(this));
      drmClient.setOnErrorListener(new DrmErrorHandler(this));
      // A single rights-acquisition request for "video/wvm" content is prepared once here and kept
      // in a field.
      drmRequest = new DrmInfoRequest(DrmInfoRequest.TYPE_RIGHTS_ACQUISITION_INFO, "video/wvm");

      dataFetcher = new PlayerController(this, this);
      scrollListener = new ScrollIndicatorListener(this);
      preparedListener = new PlayerPreparedListener(this);
      libraryHelper = new PlaybackControlListener(this);
      errorListener = new VodErrorListener(this);
      completionListener = new VodCompletionListener(this);
      adErrorListener = new AdErrorListener(this);
      completionListener2 = new AdCompletionListener(this);
      prevClickListener = new PreviousEpisodeClickListener(this);
      nextClickListener = new NextEpisodeClickListener(this);
      favsClickListener = new EpisodeDownloadClickListener(this);
      favoriteClickListener = new EpisodeRatingClickListener(this);
      clickListenerB = new ShareClickListener(this);
      castClickListener = new DownloadButtonClickListener(this);
      clickListenerC = new PurchaseOptionsClickListener(this);
      qualityClickListener = new PlayVideoClickListener(this);
      clickListenerD = new StreamClickListener(this);
      clickListenerE = new ReloadClickListener(this);
      clickListenerA = new BackClickListener(this);
      keyListener = new RemoteKeyListener(this);
      retryClickListener = new CloseClickListener(this);
      shareClickListener = new SeriesDownloadClickListener(this);
      subtitleClickListener = new SeriesRatingClickListener(this);
      homeClickListener = new ExitClickListener(this);
      dialogKeyListener = new BackKeyListener(this);
      accountClickListener = new HomeClickListener(this);
      groupClickListener = new GroupClickListener(this);
      childClickListener = new ChildClickListener(this);
      searchActionListener = new SearchActionListener(this);

      setupViews();
      if (showCastDialog)
         createCastDialog();

      if (delayedStart)
         cancelCastSession();

      logEvent(logger.logActivity, "Activity", "InitPostSplash Done");
      return true;
   }


}
